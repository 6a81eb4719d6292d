/*
 * STAND-IN: not the real backend. A small local replacement for the app's servers (api.novel.example,
 * api.reader.example, api.novelapp.example, api.config.example) and its ad server (ads.example), which
 * cannot be had here. One port, routing by path only (each path the app calls is a case of route() or
 * adRoute()); data from stubs/server/data/*.json; state (users, coins, purchases, missions) per run.
 * Request values and response bodies are AES/ECB/PKCS5 + URL-safe Base64, as util.CryptoUtil / AdCrypto.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    static final String APP_KEY = "dzsydq#Novel2018", AD_KEY = "zsjhAdSystem#K16";
    static final int PAGE_SIZE = 5, SIGN_REWARD = 20, NEW_USER_REWARD = 100;
    static final long SMS_MILLIS = 3 * 60_000L;
    static final List<Integer> SERVER_KNOWN = List.of(1, 2, 7);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    /**
     * The limit-free countdown ends three days after the server starts; detail() reports the
     * seconds left until then.
     */
    private final long limitFreeEnd = System.currentTimeMillis() + 3 * 86_400_000L;
    private final List<Map<String, Object>> books = new ArrayList<>(), categories, ads;
    private final Map<String, Map<String, Object>> bookById = new HashMap<>(), chapterById = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> chapters = new HashMap<>();
    private final Map<String, Object> missions;
    private final String config;

    /**
     * Users live only in memory for this run, and a user's id is its 1-based index in this list,
     * which user() and coins() rely on.
     */
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<Integer, Integer> adEvents = new HashMap<>();
    private final Random random = new Random();
    private int orders;

    record Sms(String code, long sent) {
    }

    /** A refusal answered as {code, message}. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void check(boolean ok, int code, String message) {
        if (!ok) {
            throw new Refused(code, message);
        }
    }

    static class User {
        int id, totalCoin, bookCoin;
        String phone, nick;
        boolean rewarded;
        final Set<String> bought = new HashSet<>(), claimed = new HashSet<>(), signDates = new HashSet<>();
    }

    @SuppressWarnings("unchecked")
    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Path dir = Path.of(System.getProperty("standin.data", "stubs/server/data"));
        categories = (List<Map<String, Object>>) Json.parse(Files.readString(dir.resolve("categories.json")));
        ads = (List<Map<String, Object>>) Json.parse(Files.readString(dir.resolve("ads.json")));
        missions = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("missions.json")));
        config = Files.readString(dir.resolve("config.json")).replace("{base}", base);
        for (Object o : (List<?>) Json.parse(Files.readString(dir.resolve("books.json")))) {
            Map<String, Object> b = (Map<String, Object>) o;
            String id = (String) b.get("BookId");
            // Each book's SubCategoryId must match a CategoryId in categories.json, or get()
            // throws and the server does not start; the category's name and Sex are copied onto
            // the book.
            Map<String, Object> cat = categories.stream().filter(c -> c.get("CategoryId").equals(b.get("SubCategoryId"))).findFirst().get();
            b.put("SubCategoryName", cat.get("CategoryName"));
            b.put("Sex", cat.get("Sex"));
            b.put("BookPic", base + "/pic/book_" + id + ".png");
            List<Map<String, Object>> list = new ArrayList<>();
            int words = 0, chapterPrice = 0;
            for (Object c : (List<?>) b.remove("Chapters")) {
                List<?> a = (List<?>) c;
                String text = (String) a.get(2);
                // A chapter id is the book id plus a two-digit 1-based position, so book 1001's
                // third chapter is 100103; ChapterPrice ends up as the highest chapter price.
                Map<String, Object> ch = Json.obj("BookId", id, "ID", id + String.format("%02d", list.size() + 1),
                        "ChapterName", a.get(0), "Price", a.get(1), "Text", text, "WordCount", text.length());
                list.add(ch);
                chapterById.put((String) ch.get("ID"), ch);
                words += text.length();
                chapterPrice = Math.max(chapterPrice, (Integer) a.get(1));
            }
            b.put("ChapterPrice", chapterPrice);
            b.put("LastChapter", list.get(list.size() - 1).get("ChapterName"));
            b.put("ChapterCount", list.size());
            b.put("WordCount", words);
            chapters.put(id, list);
            bookById.put(id, b);
            books.add(b);
        }
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts the server on the port (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("[stand-in] serving on " + server.base + " (run the app with -Dnovel.server=" + server.base + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- for tests ----

    public synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** Ad events reported so far: type 1 click, 2 exposure. */
    public synchronized int adEvents(int type) {
        return adEvents.getOrDefault(type, 0);
    }

    /** Feedback received, each as content + "|" + contact. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** {TotalCoin, BookCoin} of a user, or null. */
    public synchronized int[] coins(int uid) {
        User u = uid >= 1 && uid <= users.size() ? users.get(uid - 1) : null;
        return u == null ? null : new int[]{u.totalCoin, u.bookCoin};
    }

    public static String encrypt(String text) throws Exception {
        return encrypt(text, APP_KEY);
    }

    public static String decrypt(String text) throws Exception {
        return decrypt(text, APP_KEY);
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/pic/")) {
                byte[] bytes = png(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                return;
            }
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            boolean ad = path.startsWith("/adsystem/");
            Object result;
            // Routing runs under the server's lock, so only one request at a time changes the
            // in-memory state, although the pool serves requests on many threads. A Refused thrown
            // by any route becomes a {code, message} body with HTTP 200.
            synchronized (this) {
                try {
                    result = ad ? adRoute(path, new Req(q, AD_KEY)) : route(path, new Req(q, APP_KEY));
                } catch (Refused e) {
                    result = err(e.code, e.getMessage());
                }
            }
            // An unknown path still gets an encrypted body, but with HTTP 404; a route that
            // returns a String (the config) is sent as it is.
            int status = result == null ? 404 : 200;
            String json = result == null ? Json.write(err(404, "no such path: " + path)) : result instanceof String s ? s : Json.write(result);
            byte[] bytes = encrypt(json, ad ? AD_KEY : APP_KEY).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** Request values: p() decrypts, plain() does not. */
    record Req(Map<String, String> q, String key) {
        String plain(String name) {
            return q.getOrDefault(name, "");
        }

        String p(String name) {
            String v = q.get(name);
            if (v == null) {
                return "";
            }
            try {
                return decrypt(v, key);
            } catch (Exception e) {
                // A value that does not decrypt with the key answers 400 rather than 500.
                throw new Refused(400, "参数错误");
            }
        }

        int num(String name) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                throw new Refused(400, "参数错误");
            }
        }
    }

    // ---- app routes ----

    /** Returns the response object (or a ready JSON string), null for an unknown path. */
    private Object route(String path, Req r) {
        String[] s = path.substring(1).split("/");
        if (s.length < 2) {
            return null;
        }
        String arg = s.length > 2 ? s[2] : "";
        // Up to four path segments after the route name are read as numbers and padded with 0; a
        // segment that is not numeric or has more than nine digits counts as 0. For example,
        // /novel/ranklist/1/2/0/3 sorts by Sales, with Sex 2, any subcategory, page 3.
        int[] n = Arrays.copyOf(Arrays.stream(s).skip(2).mapToInt(x -> x.matches("\\d{1,9}") ? Integer.parseInt(x) : 0).toArray(), 4);
        String today = LocalDate.now().toString();
        switch (s[0] + "/" + s[1]) {
            case "zsjh/granddream": return config;
            case "novel/homepage": return homepage(n[0]);
            case "novel/bookdetail": return detail(arg);
            case "novel/ranklist": return page(filter(n[1], n[2], n[0] == 3).sorted(byDesc(n[0] == 1 ? "Sales" : "Clicks")), n[3]);
            case "novel/categorybooks":
                return page(filter(n[1], n[0], false).sorted(n[2] == 1 ? byDesc("Clicks") : n[2] == 2 ? byDesc("BookId") : byDesc("BookId").reversed()), n[3]);
            case "novel/categories": return ok("data", Json.obj("male", categories(2), "female", categories(1)));
            case "Novel/booksearch": return search(r.plain("word").trim());
            case "novel/chapterlist": return chapterList(arg, user(r.p("uid")));
            case "Novel/chapterContent.html": {
                Map<String, Object> ch = chapterById.get(r.p("cid"));
                check(ch != null && ch.get("BookId").equals(r.p("bid")), 404, "章节不存在");
                return ok("data", Json.obj("BookId", ch.get("BookId"), "ID", ch.get("ID"), "ChapterName", ch.get("ChapterName"),
                        "Details", ch.get("Text"), "Price", price(ch), "IsVip", price(ch) > 0 ? 1 : 0, "WordCount", ch.get("WordCount")));
            }
            case "novel/GetMultiChapterPayList": return payList(user(r.p("uid")), r.p("bookid"), r.p("chapterid"));
            case "novel/paychapter": return pay(user(r.p("uid")), r.p("bid"), r.p("cid"), 1);
            case "novel/PayMultiChapters": return pay(user(r.p("uid")), r.p("bookid"), r.p("chapterid"), r.num("after"));
            case "novel/sendsms": {
                String pn = r.p("pn");
                Sms last = sms.get(pn);
                check(pn.matches("1\\d{10}"), 430, "手机号码格式不正确");
                // A new code for the same number is refused until three minutes after the last
                // one. The code is printed to the server console, and tests can read it through
                // lastSmsCode.
                check(last == null || System.currentTimeMillis() - last.sent >= SMS_MILLIS, 437, "短信有效期3分钟，请过后获取");
                String code = String.format("%06d", random.nextInt(1_000_000));
                sms.put(pn, new Sms(code, System.currentTimeMillis()));
                System.out.println("[stand-in] SMS code for " + pn + ": " + code);
                return ok("message", "发送成功");
            }
            case "novel/checksms": checkCode(r); return ok();
            case "novel/bindphone": {
                User u = login(r.p("uid")), other = usersByPhone.get(checkCode(r));
                check(other == null || other == u, 440, "该手机号已绑定其他账号");
                usersByPhone.remove(u.phone);
                u.phone = r.p("pn");
                usersByPhone.put(u.phone, u);
                return ok("message", "绑定成功", "userid", u.id);
            }
            case "novel/phonelogin": {
                User u = usersByPhone.get(checkCode(r));
                boolean created = u == null;
                if (created) {
                    u = new User();
                    u.id = users.size() + 1;
                    u.phone = r.p("pn");
                    // A new user is named after the last four digits of the 11-digit phone number.
                    u.nick = "书友" + u.phone.substring(7);
                    users.add(u);
                    usersByPhone.put(u.phone, u);
                }
                return ok("data", userJson(u, "LoginType", 1, "IsNewUser", created ? 1 : 0));
            }
            case "Novel/UserInfo": {
                User u = login(r.p("uid"));
                return ok("data", userJson(u, "Uncompleted", uncompleted(u, today)));
            }
            case "novel/newuserreward": {
                User u = user(r.p("userid"));
                if (u == null || u.rewarded) {
                    // This route answers its own refusals, with totalBookCoin 0, instead of
                    // throwing Refused.
                    return Json.obj("code", u == null ? 401 : 443, "message", u == null ? "请先登录" : "新手奖励已领取", "totalBookCoin", 0);
                }
                u.rewarded = true;
                u.bookCoin += NEW_USER_REWARD;
                return ok("totalBookCoin", NEW_USER_REWARD);
            }
            case "novel/usermission": {
                User u = user(r.p("uid"));
                return ok("today", today, "uncompleted", uncompleted(u, today),
                        "welfareMission", missions("welfareMission", u, today), "todayMission", missions("todayMission", u, today));
            }
            case "novel/missioncompleted": return claim(login(r.p("userid")), r.num("missionid"), today);
            case "novel/signininfo":
            case "novel/signin": {
                User u = login(r.p("uid"));
                boolean signed = u.signDates.contains(today);
                if (s[1].equals("signin")) {
                    check(!signed, 447, "今天已经签到过了");
                    u.signDates.add(today);
                    u.bookCoin += SIGN_REWARD;
                    return ok("message", "签到成功", "data", Json.obj("Reward", SIGN_REWARD, "SignDays", u.signDates.size(),
                            "TotalCoin", u.totalCoin, "BookCoin", u.bookCoin));
                }
                return ok("data", Json.obj("Signed", signed ? 1 : 0, "SignDays", u.signDates.size(), "Reward", SIGN_REWARD,
                        "TotalCoin", u.totalCoin, "BookCoin", u.bookCoin, "today", today));
            }
            case "novel/feedback": {
                String content = r.p("content").trim();
                check(!content.isEmpty(), 400, "反馈内容不能为空");
                feedback.add(content + "|" + r.p("contact").trim());
                return ok("message", "反馈成功");
            }
            case "novel/recharge": {
                login(r.p("uid"));
                int amount = r.num("amount");
                check(amount > 0, 400, "充值金额不正确");
                String order = "R" + (++orders);
                // Recharge never credits coins: it always answers 449, with a new order id such as
                // R1, R2.
                return Json.obj("code", 449, "message", "支付未完成：计费服务不可用", "data", Json.obj("OrderId", order, "Amount", amount));
            }
            default: return null;
        }
    }

    private User user(String uid) {
        int id = uid.matches("\\d+") ? Integer.parseInt(uid) : 0;
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    private Map<String, Object> userJson(User u, Object... more) {
        Map<String, Object> m = Json.obj("ID", u.id, "NickName", u.nick, "HeadPic", base + "/pic/head_" + u.id + ".png",
                "UserTel", u.phone == null ? "" : u.phone, "TotalCoin", u.totalCoin, "BookCoin", u.bookCoin);
        m.putAll(Json.obj(more));
        return m;
    }

    private User login(String uid) {
        User u = user(uid);
        check(u != null, 401, "请先登录");
        return u;
    }

    /** Checks the SMS code sent to "pn" (valid 3 minutes) and returns the phone. */
    private String checkCode(Req r) {
        Sms s = sms.get(r.p("pn"));
        check(s != null && s.code.equals(r.p("code").trim()) && System.currentTimeMillis() - s.sent < SMS_MILLIS, 438, "验证码错误或已过期");
        return r.p("pn");
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj("code", 200);
        m.putAll(Json.obj(kv));
        return m;
    }

    private static Map<String, Object> err(int code, String message) {
        return Json.obj("code", code, "message", message);
    }

    // ---- books ----

    private static Comparator<Map<String, Object>> byDesc(String field) {
        return Comparator.comparing((Map<String, Object> b) -> (Comparable) b.get(field)).reversed();
    }

    private boolean limitFree(String bookId) {
        return Integer.valueOf(1).equals(bookById.get(bookId).get("IsLimitFree"));
    }

    /** Price of a chapter now: 0 for free chapters and for books that are limit-free. */
    private int price(Map<String, Object> ch) {
        return limitFree((String) ch.get("BookId")) ? 0 : (Integer) ch.get("Price");
    }

    private List<Map<String, Object>> where(Predicate<Map<String, Object>> p) {
        return books.stream().filter(p).collect(Collectors.toList());
    }

    private Stream<Map<String, Object>> filter(int sex, int subCategory, boolean limitFreeOnly) {
        return books.stream().filter(b -> (sex == 0 || b.get("Sex").equals(sex)) && (subCategory == 0 || b.get("SubCategoryId").equals(subCategory))
                && (!limitFreeOnly || limitFree((String) b.get("BookId"))));
    }

    private Map<String, Object> page(Stream<Map<String, Object>> sorted, int page) {
        List<Map<String, Object>> all = sorted.collect(Collectors.toList());
        // A page number below 1 acts as page 1, and a page past the end gives an empty list; for
        // example, 12 books give totalPage 3, and page 3 holds books 11 and 12.
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, all.size());
        return ok("data", all.subList(from, Math.min(from + PAGE_SIZE, all.size())), "page", page,
                "totalPage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    private Object homepage(int channel) {
        List<Map<String, Object>> list = where(b -> b.get("Sex").equals(channel));
        check(!list.isEmpty(), 404, "频道不存在");
        List<Object> groups = new ArrayList<>(), focus = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            if (c.get("Sex").equals(channel)) {
                groups.add(Json.obj("SubCategoryId", c.get("CategoryId"), "SubCategoryName", c.get("CategoryName"),
                        "BookList", where(b -> b.get("SubCategoryId").equals(c.get("CategoryId")))));
            }
        }
        list.stream().sorted(byDesc("Sales")).limit(3).forEach(b ->
                focus.add(Json.obj("ImgUrl", base + "/pic/focus_" + b.get("BookId") + ".png", "BookId", b.get("BookId"))));
        return ok("result", Json.obj("recommendBookList", list,
                "hotBookRankList", list.stream().sorted(byDesc("Clicks")).collect(Collectors.toList()),
                "limitTimeFreeList", where(b -> b.get("Sex").equals(channel) && limitFree((String) b.get("BookId"))),
                "subCategoryBookList", groups, "focusCoverList", focus));
    }

    private Object detail(String id) {
        Map<String, Object> b = bookById.get(id);
        check(b != null, 404, "书籍不存在");
        Map<String, Object> data = new LinkedHashMap<>(b);
        data.put("LimitFreeExpSecond", limitFree(id) ? (limitFreeEnd - System.currentTimeMillis()) / 1000 : 0);
        return ok("data", data,
                "recommendList", where(o -> o != b && o.get("Sex").equals(b.get("Sex"))).stream().sorted(byDesc("Clicks")).collect(Collectors.toList()),
                "similarList", where(o -> o != b && o.get("SubCategoryId").equals(b.get("SubCategoryId"))));
    }

    private List<Object> categories(int sex) {
        return categories.stream().filter(c -> c.get("Sex").equals(sex)).map(c -> Json.obj("CategoryId", c.get("CategoryId"),
                "CategoryName", c.get("CategoryName"), "CoverUrl", base + "/pic/cat_" + c.get("CategoryId") + ".png",
                "BookCount", filter(sex, (Integer) c.get("CategoryId"), false).count(), "Sex", sex)).collect(Collectors.toList());
    }

    private Object search(String word) {
        check(!word.isEmpty(), 400, "请输入关键词");
        String w = word.toLowerCase();
        List<Map<String, Object>> found = where(b -> ((String) b.get("Name")).toLowerCase().contains(w)
                || ((String) b.get("AuthorName")).toLowerCase().contains(w));
        return found.isEmpty() ? err(404, "没有找到相关书籍") : ok("data", found);
    }

    // ---- chapters and purchases ----

    private Object chapterList(String bookId, User u) {
        List<Map<String, Object>> list = chapters.get(bookId);
        check(list != null, 404, "书籍不存在");
        List<Object> rows = new ArrayList<>(), purchased = new ArrayList<>();
        for (Map<String, Object> ch : list) {
            rows.add(Json.obj("BookId", bookId, "ChapterName", ch.get("ChapterName"), "ID", ch.get("ID"),
                    "IsVip", price(ch) > 0 ? 1 : 0, "Price", price(ch), "WordCount", ch.get("WordCount")));
            if (u != null && u.bought.contains(ch.get("ID"))) {
                purchased.add(ch.get("ID"));
            }
        }
        return ok("data", Json.obj("chapterlist", rows, "purchased", purchased));
    }

    /** The chapters of the book from chapterId on (count of them). */
    private List<Map<String, Object>> range(String bookId, String chapterId, int count) {
        List<Map<String, Object>> list = chapters.get(bookId);
        Map<String, Object> ch = chapterById.get(chapterId);
        check(list != null && list.contains(ch), 404, "章节不存在");
        int from = list.indexOf(ch);
        // count is raised to at least 1 and added as a long, so Integer.MAX_VALUE cannot overflow;
        // starting at index 8 of 10 chapters with count 50 gives subList(8, 10).
        return list.subList(from, (int) Math.min((long) from + Math.max(count, 1), list.size()));
    }

    private List<Map<String, Object>> unbought(User u, List<Map<String, Object>> range) {
        return range.stream().filter(ch -> price(ch) > 0 && (u == null || !u.bought.contains(ch.get("ID")))).collect(Collectors.toList());
    }

    private Object payList(User u, String bookId, String chapterId) {
        List<Map<String, Object>> rest = range(bookId, chapterId, Integer.MAX_VALUE);
        Map<String, Object> result = Json.obj("UserTotalCoin", u == null ? 0 : u.totalCoin, "UserBookCoin", u == null ? 0 : u.bookCoin);
        String[] keys = {"CurrentChapter", "After50Chapters", "After100Chapters", "AfterAllChapters"};
        String[] names = {"购买本章", "购买后50章", "购买后100章", "购买后续全部章节"};
        int[] counts = {1, 50, 100, Integer.MAX_VALUE}, shownAbove = {0, 1, 50, 100};
        for (int i = 0; i < keys.length; i++) {
            int priceCoin = unbought(u, range(bookId, chapterId, counts[i])).stream().mapToInt(this::price).sum();
            // For example, with 30 chapters left, CurrentChapter and After50Chapters get Visable
            // 0, and After100Chapters and AfterAllChapters get 1.
            result.put(keys[i], Json.obj("PayName", names[i], "Visable", rest.size() > shownAbove[i] ? 0 : 1,
                    "PriceCoin", priceCoin, "RewardCoin", "0", "RewardLabel", ""));
        }
        return ok("result", result);
    }

    private Object pay(User u, String bookId, String chapterId, int count) {
        check(u != null, 401, "请先登录");
        List<Map<String, Object>> todo = unbought(u, range(bookId, chapterId, count));
        int sum = todo.stream().mapToInt(this::price).sum();
        check(!todo.isEmpty(), 446, "章节已购买");
        check(u.bookCoin + u.totalCoin >= sum, 444, "余额不足");
        // BookCoin is spent first and TotalCoin covers the rest: with 30 BookCoin, 100 TotalCoin
        // and a price of 50, BookCoin becomes 0 and TotalCoin 80.
        int fromBookCoin = Math.min(u.bookCoin, sum);
        u.bookCoin -= fromBookCoin;
        u.totalCoin -= sum - fromBookCoin;
        todo.forEach(ch -> u.bought.add((String) ch.get("ID")));
        return ok("message", "购买成功", "data", Json.obj("TotalCoin", u.totalCoin, "BookCoin", u.bookCoin));
    }

    // ---- missions ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> missionDefs(String list) {
        return (List<Map<String, Object>>) missions.get(list);
    }

    /** 0 todo, 2 claimable, 1 done. */
    private int state(User u, Map<String, Object> m, boolean daily, String today) {
        int id = (Integer) m.get("ID");
        if (u == null) {
            return 0;
        } else if (u.claimed.contains(daily ? today + "#" + id : "" + id)) {
            return 1;
        }
        // Mission 2 counts as done once the user has signed in today, and mission 7 becomes
        // claimable once a phone is bound; every other mission stays 0 until claimed.
        switch (id) {
            case 2: return u.signDates.contains(today) ? 1 : 0;
            case 7: return u.phone != null ? 2 : 0;
            default: return 0;
        }
    }

    private List<Object> missions(String list, User u, String today) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : missionDefs(list)) {
            Map<String, Object> row = new LinkedHashMap<>(m);
            row.put("IsComplete", state(u, m, list.equals("todayMission"), today));
            out.add(row);
        }
        return out;
    }

    private int uncompleted(User u, String today) {
        int count = 0;
        for (String list : new String[]{"welfareMission", "todayMission"}) {
            for (Map<String, Object> m : missionDefs(list)) {
                count += state(u, m, list.equals("todayMission"), today) != 1 ? 1 : 0;
            }
        }
        return count;
    }

    private Object claim(User u, int id, String today) {
        for (String list : new String[]{"welfareMission", "todayMission"}) {
            for (Map<String, Object> m : missionDefs(list)) {
                if (!m.get("ID").equals(id)) {
                    continue;
                }
                boolean daily = list.equals("todayMission");
                int state = state(u, m, daily, today);
                check(state != 1, 443, "奖励已领取");
                // Any mission outside SERVER_KNOWN is granted on request; a mission in
                // SERVER_KNOWN must report state 2.
                check(state == 2 || !SERVER_KNOWN.contains(id), 445, "任务未完成");
                u.claimed.add(daily ? today + "#" + id : "" + id);
                u.bookCoin += (Integer) m.get("Reward");
                return ok("message", "领取成功", "data", Json.obj("Reward", m.get("Reward"), "TotalCoin", u.totalCoin, "BookCoin", u.bookCoin));
            }
        }
        return err(404, "任务不存在");
    }

    // ---- ad server ----

    private Object adRoute(String path, Req r) {
        switch (path) {
            case "/adsystem/getAndroidAdSystemAppAd": {
                // A request without packageName gets the message fail; the ads are not filtered by
                // packageName.
                if (r.plain("packageName").isEmpty()) {
                    return Json.obj("message", "fail");
                }
                List<Object> result = new ArrayList<>();
                for (Map<String, Object> a : ads) {
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    String pkg = (String) a.get("AdAppPackageName");
                    row.put("AdPicName", "ad_" + a.get("AdId") + ".png");
                    row.put("AdImgPath", base + "/pic/ad_" + a.get("AdId") + ".png");
                    row.put("AdAppLogo", base + "/pic/logo_" + a.get("AdId") + ".png");
                    row.put("DownloadUrl", pkg.isEmpty() ? "" : base + "/download/" + pkg + ".apk");
                    result.add(row);
                }
                return Json.obj("message", "success", "result", result);
            }
            case "/adsystem/PushAndroidAdDownloadAndView":
                // Counts each report by its decrypted type; tests read the counts back through
                // adEvents().
                adEvents.merge(r.num("type"), 1, Integer::sum);
                return Json.obj("code", 200, "message", "success");
            default: return null;
        }
    }

    // ---- encoding ----

    static String encrypt(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // The output is URL-safe Base64 without '=' padding; decrypt() trims surrounding
        // whitespace before decoding.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getUrlDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** A plain one-colour PNG; the colour comes from the name, the shape from its kind. */
    static byte[] png(String name) throws IOException {
        boolean wide = name.contains("/focus_") || name.contains("/ad_");
        // The colour is the name's hash with each channel kept between 0x40 and 0x7F, so the same
        // path always gives the same colour.
        int w = wide ? 160 : 60, h = wide ? 90 : 80, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                // Each scanline starts with filter byte 0 (none), followed by w RGB triples, as
                // 8-bit truecolour (IHDR colour type 2) requires.
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        // The CRC covers the chunk type and data but not the length, as the PNG format requires.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
