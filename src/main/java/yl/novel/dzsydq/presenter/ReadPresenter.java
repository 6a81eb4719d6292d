/*
 * Runs the reader screen's network work: loading a book's chapter list, caching chapter text,
 * fetching purchase options and buying chapters. Each public method builds request parameters,
 * most of them passed through CryptoUtil.encrypt, and sends an asynchronous request through the
 * shared HttpClient. The okhttp callbacks decrypt the body, parse it and post coded messages to
 * uiHandler, which relays them to the view on the Looper of the thread that built the presenter.
 * After a successful purchase, loadChapterPage calls setAutoBuy, which reloads the chapter list,
 * purchased IDs included, and hands it to showChapterPage. detachView drops any messages still
 * queued.
 */
package yl.novel.dzsydq.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.BuyChapterInfoBean;
import yl.novel.dzsydq.model.bean.ChapterInfoBean;
import yl.novel.dzsydq.presenter.contract.ChapterContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.PageUtils;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.widget.page.PageItem;

public class ReadPresenter extends BasePresenter<ChapterContract.View2> implements ChapterContract.Presenter {

    private static final String TAG = "ReadPresenter";

    /**
     * Each method that uses these fields first reassigns them from their singletons, so they carry
     * no state from one call to the next.
     */
    private SpUtil prefs;
    private HttpClient client;

    /**
     * Message codes: 1 showLoading, 2 showChapters, 3 showBuyInfo, 5 showError, 6 onComplete, 7
     * hideLoading, 8 showChapterPage carrying "buyType". Lists travel in the message, so a later
     * load never changes a list the view is reading.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if(msg.what == 1){
                    view.showLoading();
                }
                if(msg.what == 2){
                    // These casts are unchecked; the senders below post code 2 and code 8 with a
                    // List of BookChapterBean, and code 3 with a List of BuyChapterInfoBean.
                    view.showChapters((List<BookChapterBean>) msg.obj);
                }
                if(msg.what == 3){
                    view.showBuyInfo((List<BuyChapterInfoBean>) msg.obj);
                }
                if(msg.what == 5){
                    view.showError();
                }
                if(msg.what == 6){
                    view.onComplete();
                }
                if(msg.what == 7){
                    view.hideLoading();
                }
                if(msg.what == 8){
                    // buyType comes from the message Bundle, which only setAutoBuy fills;
                    // Bundle.getInt would give 0 for a code-8 message without it.
                    view.showChapterPage((List<BookChapterBean>) msg.obj,msg.getData().getInt("buyType"));
                }
            }
        }
    };

    /**
     * Fetches the chapter list and posts it as message 2, with isFree forcing every chapter to
     * non-VIP. For a logged-in user the URL gains uid, the encrypted stored user ID, and sign, the
     * encrypted current time, built anew on each call.
     */
    @Override
    public void loadChapter(boolean isFree,String bookId) {
        prefs = SpUtil.getInstance();
        client = HttpClient.getInstance();
        String uid = null;
        String sign = null;
        String url = "";
        if(prefs.getBoolean("is_login", false)){
            // Dividing by 1000 turns milliseconds into whole Unix seconds before encryption.
            long date = System.currentTimeMillis()/1000;
            try {
                uid = CryptoUtil.encrypt(prefs.getInt("ID", 0)+"");
                sign = CryptoUtil.encrypt(date+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = ApiUrls.chapterListUrl(bookId)+"?uid="+uid+"&sign="+sign;
        }else{
            url = ApiUrls.chapterListUrl(bookId);
        }
        client.get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A failed request hides the loading indicator 300 ms later and shows no error
                // view.
                uiHandler.sendEmptyMessageDelayed(7,300);
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                // A non-200 response, like one that cannot be read, ends the loading as a failure.
                List<BookChapterBean> chapters = new ArrayList<>();
                try{
                    JSONObject js = new JSONObject(CryptoUtil.decrypt(bodyString));
                    // optInt returns 0 when code is missing or not numeric, so such a body takes
                    // the message-7 branch; the int is compared as its decimal string.
                    String code = js.optInt("code")+"";
                    if(code.equals("200")){
                        JSONObject data = js.optJSONObject("data");
                        // A missing data or chapterlist gives null here; the loop then throws, and
                        // the catch below turns that into message 7.
                        JSONArray jsonArray = data.optJSONArray("chapterlist");
                        JSONArray purchased = data.optJSONArray("purchased");
                        for(int i=0;i<jsonArray.length();i++){
                            // The cast throws ClassCastException if an entry is not an object, and
                            // the generic catch handles it.
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            BookChapterBean bookChapterBean = new BookChapterBean();
                            bookChapterBean.setBookId(object.optString("BookId"));
                            bookChapterBean.setTitle(object.optString("ChapterName"));
                            bookChapterBean.setLink(object.optString("ID"));
                            bookChapterBean.setUnreadble(false);
                            if(isFree){
                                bookChapterBean.setIsVip(0);
                            }else{
                                bookChapterBean.setIsVip(object.optInt("IsVip"));
                            }
                            // Purchased entries are compared through String.valueOf, so a numeric
                            // 15 matches the ID string "15". Example: IsVip 1 with purchased [12,
                            // 15] gives IsVip 0 for ID "15", while ID "14" stays 1.
                            if(purchased!=null){
                                for(int j=0;j<purchased.length();j++){
                                    if(object.optString("ID").equals(String.valueOf(purchased.get(j)))){
                                        bookChapterBean.setIsVip(0);
                                    }
                                }
                            }
                            chapters.add(bookChapterBean);
                        }
                        uiHandler.obtainMessage(2, chapters).sendToTarget();
                    }else{
                        uiHandler.sendEmptyMessage(7);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(7);
                }catch (Exception e){
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(7);
                }
            }
        });
    }

    /**
     * Repeats loadChapter's signed chapter-list request and parsing, but delivers the list as
     * message 8, with buyType in the message Bundle, for showChapterPage. Unlike loadChapter it
     * leaves the unreadable flag unset. It sends nothing to the view on a failed request, a
     * non-200 code or a parse error. loadChapterPage calls it after a purchase, passing isFree
     * false and its after value as buyType.
     */
    @Override
    public void setAutoBuy(boolean isFree, String bookId, int buyType) {
        prefs = SpUtil.getInstance();
        String url = "";
        String uid = null;
        String sign = null;
        if(prefs.getBoolean("is_login", false)){
            long date = System.currentTimeMillis()/1000;
            try {
                uid = CryptoUtil.encrypt(prefs.getInt("ID", 0)+"");
                sign = CryptoUtil.encrypt(date+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = ApiUrls.chapterListUrl(bookId)+"?uid="+uid+"&sign="+sign;
        }else{
            url = ApiUrls.chapterListUrl(bookId);
        }
        client = HttpClient.getInstance();
        client.get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                List<BookChapterBean> chapters = new ArrayList<>();
                try{
                    JSONObject js = new JSONObject(CryptoUtil.decrypt(bodyString));
                    String code = js.optInt("code")+"";
                    if(code.equals("200")){
                        JSONObject data = js.optJSONObject("data");
                        JSONArray jsonArray = data.optJSONArray("chapterlist");
                        JSONArray purchased = data.optJSONArray("purchased");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            BookChapterBean bookChapterBean = new BookChapterBean();
                            bookChapterBean.setBookId(object.optString("BookId"));
                            bookChapterBean.setTitle(object.optString("ChapterName"));
                            bookChapterBean.setLink(object.optString("ID"));
                            if(isFree){
                                bookChapterBean.setIsVip(0);
                            }else{
                                bookChapterBean.setIsVip(object.optInt("IsVip"));
                            }
                            if(purchased!=null){
                                for(int j=0;j<purchased.length();j++){
                                    if(object.optString("ID").equals(String.valueOf(purchased.get(j)))){
                                        bookChapterBean.setIsVip(0);
                                    }
                                }
                            }
                            chapters.add(bookChapterBean);
                        }
                        // The Bundle carries the int alongside the list, because a Message holds
                        // only one obj.
                        Bundle bundle=new Bundle();
                        bundle.putInt("buyType",buyType);
                        Message msg=new Message();
                        msg.what=8;
                        msg.setData(bundle);
                        msg.obj=chapters;
                        uiHandler.sendMessage(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //下载尚未缓存的章节并保存
    @Override
    public void savePages(String bookId,final List<PageItem> pageItems) {
        // Starts one asynchronous content request for each page item whose chapter is not cached,
        // all in the same loop, so responses and saves can finish in any order. Each chapter saved
        // sends message 1. Among cached items, only the one at index 0 sends message 1.
        int count;
        ArrayDeque<String> list;
        count = pageItems.size();
        list = new ArrayDeque<>(pageItems.size());

        for (int i = 0; i < count; ++i) {
            PageItem item = pageItems.get(i);
            if (!PageUtils.isCached(bookId, item.getChapterKey())) {
                String bid = null;
                String chapterid = null;
                try {
                    bid = CryptoUtil.encrypt(bookId);
                    chapterid = CryptoUtil.encrypt(item.getChapterId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                client = HttpClient.getInstance();
                // The callback captures this iteration's item, so each response is saved under the
                // chapter key it was requested for, whatever order responses arrive in.
                client.get("https://api.reader.example/Novel/chapterContent.html"+"?bid="+bid+"&cid="+chapterid, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        uiHandler.sendEmptyMessage(7);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        String bodyString = response.body().string();
                        try{
                            JSONObject js = new JSONObject(CryptoUtil.decrypt(bodyString));
                            int code = js.optInt("code");
                            // Only code 200 stores the chapter; any other code sends message 7 and
                            // stores nothing.
                            if(code == 200){
                                JSONObject object = js.optJSONObject("data");
                                ChapterInfoBean chapterInfoBean = new ChapterInfoBean();
                                // Every field, the ids included, is re-encrypted before the bean
                                // is passed to BookRecordManager, so the saved record holds
                                // encrypted strings, not the plain values just parsed.
                                chapterInfoBean.setBookId(CryptoUtil.encrypt(object.optString("BookId")));
                                chapterInfoBean.setChapterId(CryptoUtil.encrypt(object.optString("ID")));
                                chapterInfoBean.setDetails(CryptoUtil.encrypt(object.optString("Details")));
                                chapterInfoBean.setPrice(CryptoUtil.encrypt(object.optString("Price")));
                                chapterInfoBean.setIsVip(CryptoUtil.encrypt(object.optString("IsVip")));
                                chapterInfoBean.setWordCount(CryptoUtil.encrypt(object.optString("WordCount")));
                                BookRecordManager.getInstance().saveChapter(item.getBookId(),item.getChapterKey(), chapterInfoBean);
                                // uiHandler maps message 1 to showLoading, and it is sent once per
                                // saved chapter.
                                uiHandler.sendEmptyMessage(1);
                            }else{
                                uiHandler.sendEmptyMessage(7);
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                list.add(item.getChapterKey());
            } else {
                // Only index 0 reports when cached, so a fully cached list sends exactly one
                // message 1, which can arrive before later items' downloads finish.
                if(i==0){
                    uiHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Posts the book and chapter ids, a timestamp sign and, for a logged-in user, the uid, then
     * turns a 200 response into four purchase options sent as message 3. A failed request or a
     * non-200 code sends message 6; an exception while parsing is only logged.
     */
    @Override
    public void loadBuyChapterInfo(final String bookId, String chapterId) {
        prefs = SpUtil.getInstance();
        String uid = null;
        Map<String,String> params = new HashMap<>();

        // uid is added only when is_login is set; the other three parameters are sent either way.
        if (prefs.getBoolean("is_login", false)) {
            try {
                uid = CryptoUtil.encrypt(prefs.getInt("ID", 0) + "");
                params.put("uid", uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long date = System.currentTimeMillis() / 1000;
        try {
            params.put("bookid", CryptoUtil.encrypt(bookId));
            params.put("chapterid", CryptoUtil.encrypt(chapterId));
            params.put("sign", CryptoUtil.encrypt(date + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = HttpClient.getInstance();
        client.post("https://api.reader.example/novel/GetMultiChapterPayList", params, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                uiHandler.sendEmptyMessage(6);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                try {
                    JSONObject js = new JSONObject(CryptoUtil.decrypt(bodyString));
                    // getInt throws when code is missing, and the outer catch only logs it.
                    int coed = js.getInt("code");
                    if(coed==200){
                        List<BuyChapterInfoBean> buyChapterInfoBeans = new ArrayList<>();
                        // Options are read in fixed order from CurrentChapter, After50Chapters,
                        // After100Chapters and AfterAllChapters, so list positions 0 to 3 always
                        // map to those keys.
                        JSONObject result = js.getJSONObject("result");

                        BuyChapterInfoBean buyChapterInfoBean;
                        JSONObject CurrentChapter;
                        buyChapterInfoBean = new BuyChapterInfoBean();
                        CurrentChapter = result.getJSONObject("CurrentChapter");
                        // Only the first option carries the user's coin totals; the other three
                        // leave them unset.
                        buyChapterInfoBean.setUserTotalCoin(result.optInt("UserTotalCoin"));
                        buyChapterInfoBean.setUserBookCoin(result.optInt("UserBookCoin"));
                        // Fields are set in order until one is missing or has the wrong type, and
                        // the catch then sets Visable to 1, keeping the fields already set.
                        // Example: PayName present and Visable absent leaves PayName set, Visable
                        // 1 and the price and reward fields unset. A missing RewardLabel
                        // overwrites a Visable already read with 1.
                        try {
                            buyChapterInfoBean.setPayName(CurrentChapter.getString("PayName"));
                            buyChapterInfoBean.setVisable(CurrentChapter.getInt("Visable"));
                            buyChapterInfoBean.setPriceCoin(CurrentChapter.getInt("PriceCoin"));
                            buyChapterInfoBean.setRewardCoin(CurrentChapter.getString("RewardCoin"));
                            buyChapterInfoBean.setRewardLabel(CurrentChapter.getString("RewardLabel"));
                        }catch (Exception e1){
                            buyChapterInfoBean.setVisable(1);
                        }
                        buyChapterInfoBeans.add(buyChapterInfoBean);

                        buyChapterInfoBean = new BuyChapterInfoBean();
                        // getJSONObject throws if this key is absent, and the outer catch then
                        // drops the whole response without sending a message.
                        CurrentChapter = result.getJSONObject("After50Chapters");
                        try {
                            buyChapterInfoBean.setPayName(CurrentChapter.getString("PayName"));
                            buyChapterInfoBean.setVisable(CurrentChapter.getInt("Visable"));
                            buyChapterInfoBean.setPriceCoin(CurrentChapter.getInt("PriceCoin"));
                            buyChapterInfoBean.setRewardCoin(CurrentChapter.getString("RewardCoin"));
                            buyChapterInfoBean.setRewardLabel(CurrentChapter.getString("RewardLabel"));
                        }catch (Exception e1){
                            buyChapterInfoBean.setVisable(1);
                        }
                        buyChapterInfoBeans.add(buyChapterInfoBean);

                        buyChapterInfoBean = new BuyChapterInfoBean();
                        CurrentChapter = result.getJSONObject("After100Chapters");
                        try {
                            buyChapterInfoBean.setPayName(CurrentChapter.getString("PayName"));
                            buyChapterInfoBean.setVisable(CurrentChapter.getInt("Visable"));
                            buyChapterInfoBean.setPriceCoin(CurrentChapter.getInt("PriceCoin"));
                            buyChapterInfoBean.setRewardCoin(CurrentChapter.getString("RewardCoin"));
                            buyChapterInfoBean.setRewardLabel(CurrentChapter.getString("RewardLabel"));
                        }catch (Exception e1){
                            buyChapterInfoBean.setVisable(1);
                        }
                        buyChapterInfoBeans.add(buyChapterInfoBean);

                        buyChapterInfoBean = new BuyChapterInfoBean();
                        CurrentChapter = result.getJSONObject("AfterAllChapters");
                        try {
                            buyChapterInfoBean.setPayName(CurrentChapter.getString("PayName"));
                            buyChapterInfoBean.setVisable(CurrentChapter.getInt("Visable"));
                            buyChapterInfoBean.setPriceCoin(CurrentChapter.getInt("PriceCoin"));
                            buyChapterInfoBean.setRewardCoin(CurrentChapter.getString("RewardCoin"));
                            buyChapterInfoBean.setRewardLabel(CurrentChapter.getString("RewardLabel"));
                        }catch (Exception e1){
                            buyChapterInfoBean.setVisable(1);
                        }
                        buyChapterInfoBeans.add(buyChapterInfoBean);
                        uiHandler.obtainMessage(3, buyChapterInfoBeans).sendToTarget();
                    }else{
                        uiHandler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Buys one chapter or a run of chapters and, when that succeeds, reloads the chapter list
     * through setAutoBuy. Every parameter value is encrypted, including a timestamp sign, the
     * package name, the OS type and ApiUrls.feedbackTypeId. uid is sent even when is_login is not
     * set; the stored ID then defaults to 0.
     */
    @Override
    public void loadChapterPage(final String bookid, final String cid, final int position, int after) {
        prefs = SpUtil.getInstance();
        client = HttpClient.getInstance();
        String uid = null;
        String bookId = null;
        String chapterId = null;
        String packageName = null;
        String acid = null;
        String ostype = null;
        String signStr = null;
        String version = null;
        String afterStr = null;
        long date = System.currentTimeMillis()/1000;
        try {
            uid = CryptoUtil.encrypt(prefs.getInt("ID", 0)+"");
            bookId = CryptoUtil.encrypt(bookid);
            chapterId = CryptoUtil.encrypt(cid);
            packageName = CryptoUtil.encrypt("yl.novel.dzsydq");
            ostype = CryptoUtil.encrypt("Android");
            acid = CryptoUtil.encrypt(ApiUrls.feedbackTypeId);
            signStr = CryptoUtil.encrypt(date+"");
            afterStr = CryptoUtil.encrypt(after+"");
            version = CryptoUtil.encrypt("1.3.2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,String> params = new HashMap<>();
        String url = "";
        // after picks both the endpoint and the key names. Values of 1 or less go to the
        // single-chapter endpoint with bid and cid; larger values go to the multi-chapter endpoint
        // with bookid, chapterid and after. Example: after = 50 posts the encryption of "50" as
        // after.
        if(after<=1){
            params.put("uid", uid);
            params.put("bid", bookId);
            params.put("cid", chapterId);
            params.put("packagename", packageName);
            params.put("acid", acid);
            params.put("ostype", ostype);
            params.put("sign", signStr);
            params.put("ver", version);
            url = "https://api.reader.example/novel/paychapter";
        }else{
            params.put("uid", uid);
            params.put("bookid", bookId);
            params.put("chapterid", chapterId);
            params.put("after", afterStr);
            params.put("ver", version);
            params.put("packagename", packageName);
            params.put("acid", acid);
            params.put("ostype", ostype);
            params.put("sign", signStr);
            url = "https://api.reader.example/novel/PayMultiChapters";
        }
        client.post(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                uiHandler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                try {
                    JSONObject js = new JSONObject(CryptoUtil.decrypt(bodyString));
                    int code = js.optInt("code");
                    // Codes 200 and 446 both refresh the chapter list. Code 444 sends onComplete.
                    // Any other code sends nothing; a failed request sends message 5 (showError).
                    switch (code){
                        case 200:
                        case 446:
                            // Passing false means the VIP flags come from the server's IsVip and
                            // purchased list, and after reaches showChapterPage as buyType.
                            setAutoBuy(false,bookid,after);
                            break;
                        case 444:
                            uiHandler.sendEmptyMessage(6);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null token removes every queued message, including a pending delayed message 7. Callbacks
     * still in flight can post new messages afterward, and handleMessage drops those only if view
     * is null by then.
     */
    @Override
    public void detachView() {
        super.detachView();
        uiHandler.removeCallbacksAndMessages(null);
    }

}
