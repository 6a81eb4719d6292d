package yl.novel.dzsydq;

/**
 * URLs of the app's backend. Builders put plain ids into the path; query and form values are
 * CryptoUtil-encrypted by the callers.
 */
public class ApiUrls {

    private static final String NOVEL = "http://api.novel.example/novel/";
    private static final String READER = "https://api.reader.example/novel/";

    /** Channel id, sent encrypted as "acid". */
    public static final String feedbackTypeId = "1001";

    /** POST userid, missionid, sign. */
    public static final String missionCompletedUrl = NOVEL + "missioncompleted";
    /** POST pn, code, sign. */
    public static final String phoneLoginUrl = "https://api.novel.example/novel/phonelogin";
    /** POST uid, sign: today's sign-in state. */
    public static final String signInInfoUrl = NOVEL + "signininfo";
    /** POST uid, sign: signs in for today. */
    public static final String signInUrl = NOVEL + "signin";
    /** POST uid, content, contact, acid, sign. */
    public static final String feedbackUrl = NOVEL + "feedback";
    /** POST uid, amount (yuan), sign. */
    public static final String rechargeUrl = NOVEL + "recharge";
    /** GET: male and female categories. */
    public static final String categoryListUrl = NOVEL + "categories";

    /** @param channel 2 = male, 1 = female */
    public static String homepageUrl(int channel) {
        return NOVEL + "homepage/" + channel;
    }

    /** uid and sign come already encrypted. */
    public static String userMissionListUrl(String uid, String sign) {
        return NOVEL + "usermission?uid=" + uid + "&sign=" + sign;
    }

    /** Without a query: the reader appends "?uid=..&sign=..". */
    public static String chapterListUrl(String bookId) {
        return READER + "chapterlist/" + bookId;
    }

    /** Detail with a recommend list and a similar list. */
    public static String bookDetailUrl(String bookId) {
        return NOVEL + "bookdetail/" + bookId;
    }

    /** @param type 1 sell-well, 2 popular, 3 limit-free; category = sex (0 all, 1 female, 2 male); subCategory 0 = all */
    public static String rankingListUrl(int type, int category, int subCategory, int page) {
        return NOVEL + "ranklist/" + type + "/" + category + "/" + subCategory + "/" + page;
    }

    /** @param sortId category id (0 = all of the sex); order 1 popular, 2 newest */
    public static String categoryBooksUrl(int sortId, int sex, int order, int page) {
        return NOVEL + "categorybooks/" + sortId + "/" + sex + "/" + order + "/" + page;
    }
}
