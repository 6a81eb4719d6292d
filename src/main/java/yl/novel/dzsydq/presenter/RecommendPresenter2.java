/*
 * Loads the home page feed over HTTP and hands it to the view on the handler's thread. loadHome
 * sends a GET through HttpClient. Its callback decrypts the body with CryptoUtil, parses five JSON
 * arrays into the six BookListBean lists held as fields, trims five of them to three random picks
 * with randomPick, then posts message 1. A request failure or a parsing exception posts message 2
 * instead. The handler reads the shared lists only for message 1, so the view gets them once
 * parsing has finished.
 */
package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.contract.RecommendContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

public class RecommendPresenter2 extends BasePresenter<RecommendContract.View2> implements RecommendContract.Presenter {

    /**
     * These lists are filled on the HTTP callback's thread and read by the handler. On each
     * successful load, five of them are replaced by the new lists that randomPick returns.
     */
    private List<BookListBean> focusBooks = new ArrayList<>();
    private List<BookListBean> recommendBooks = new ArrayList<>();
    private List<BookListBean> hotRankBooks = new ArrayList<>();
    private List<BookListBean> limitFreeBooks = new ArrayList<>();
    private List<BookListBean> subCategoryTopBooks = new ArrayList<>();
    private List<BookListBean> subCategoryOtherBooks = new ArrayList<>();
    /**
     * Created with the no-argument constructor, the handler is tied to the looper of the thread
     * that builds this presenter, so view calls run there and not on the HTTP callback thread.
     * Message 1 means success and 2 means failure; other codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The view can be detached before the response arrives, so nothing is shown once view
            // is null.
            if(view != null) {
                if (msg.what == 1) {
                    view.showHome(focusBooks,recommendBooks, hotRankBooks, limitFreeBooks, subCategoryTopBooks, subCategoryOtherBooks);
                }
                if (msg.what == 2) {
                    view.showLoadFailed();
                }
            }
        }
    };
    HttpClient httpManager;

    @Override
    public void loadHome() {
        httpManager = HttpClient.getInstance();
        httpManager.get(ApiUrls.homepageUrl(1), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as one string before decrypting; an OkHttp response body
                // can be consumed only once.
                String body = response.body().string();
                try {
                    // The decrypted text must be a JSON object holding a result object. If result
                    // is absent, optJSONObject returns null and the first getJSONArray call
                    // throws, which the catch turns into message 2.
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    JSONObject resultJsonObject = jsonObject.optJSONObject("result");
                    // All six lists are emptied first so a repeated load does not append to
                    // earlier results. If a later step throws, the lists may stay partly filled,
                    // but message 2 is sent and the view is not given them.
                    focusBooks.clear();
                    recommendBooks.clear();
                    hotRankBooks.clear();
                    limitFreeBooks.clear();
                    subCategoryTopBooks.clear();
                    subCategoryOtherBooks.clear();
                    // getJSONArray throws when its key is missing, so each of the five arrays is
                    // required and a response without any one of them fails the whole load. Item
                    // fields use optString, which yields an empty string for a missing field.
                    JSONArray recommendBookList = resultJsonObject.getJSONArray("recommendBookList");
                    for (int i = 0; i < recommendBookList.length(); i++) {
                        BookListBean bookListBean = new BookListBean();
                        JSONObject itemJsonObject = recommendBookList.getJSONObject(i);
                        bookListBean.setCover(itemJsonObject.optString("BookPic"));
                        bookListBean.setDesc(itemJsonObject.optString("Intro"));
                        bookListBean.setAuthor(itemJsonObject.optString("AuthorName"));
                        bookListBean.setTitle(itemJsonObject.optString("Name"));
                        bookListBean.set_id(itemJsonObject.optString("BookId"));
                        recommendBooks.add(bookListBean);
                    }

                    JSONArray hotBookRankList = resultJsonObject.getJSONArray("hotBookRankList");
                    for (int i = 0; i < hotBookRankList.length(); i++) {
                        BookListBean bookListBean = new BookListBean();
                        JSONObject itemJsonObject = hotBookRankList.getJSONObject(i);
                        bookListBean.setCover(itemJsonObject.optString("BookPic"));
                        bookListBean.setDesc(itemJsonObject.optString("Intro"));
                        bookListBean.setAuthor(itemJsonObject.optString("AuthorName"));
                        bookListBean.setTitle(itemJsonObject.optString("Name"));
                        bookListBean.set_id(itemJsonObject.optString("BookId"));
                        bookListBean.setSubCategoryName(itemJsonObject.optString("SubCategoryName"));
                        hotRankBooks.add(bookListBean);
                    }

                    JSONArray limitTimeFreeList = resultJsonObject.getJSONArray("limitTimeFreeList");
                    for (int i = 0; i < limitTimeFreeList.length(); i++) {
                        BookListBean bookListBean = new BookListBean();
                        JSONObject itemJsonObject = limitTimeFreeList.getJSONObject(i);
                        bookListBean.setCover(itemJsonObject.optString("BookPic"));
                        bookListBean.setDesc(itemJsonObject.optString("Intro"));
                        bookListBean.setAuthor(itemJsonObject.optString("AuthorName"));
                        bookListBean.setTitle(itemJsonObject.optString("Name"));
                        bookListBean.set_id(itemJsonObject.optString("BookId"));
                        bookListBean.setBookPrice(itemJsonObject.optInt("BookPrice"));
                        limitFreeBooks.add(bookListBean);
                    }

                    JSONArray subCategoryBookList = resultJsonObject.getJSONArray("subCategoryBookList");
                    for (int i = 0; i < subCategoryBookList.length(); i++) {
                        JSONObject itemJsonObject = subCategoryBookList.getJSONObject(i);
                        // optJSONArray returns null when BookList is absent, and the length() call
                        // then throws, ending the load with message 2.
                        JSONArray booksArray = itemJsonObject.optJSONArray("BookList");

                        for (int j = 0; j < booksArray.length(); j++) {
                            BookListBean bookListBean = new BookListBean();
                            JSONObject bookJsonObject = booksArray.getJSONObject(j);
                            bookListBean.setCover(bookJsonObject.optString("BookPic"));
                            bookListBean.setDesc(bookJsonObject.optString("Intro"));
                            bookListBean.setAuthor(bookJsonObject.optString("AuthorName"));
                            bookListBean.setTitle(bookJsonObject.optString("Name"));
                            bookListBean.set_id(bookJsonObject.optString("BookId"));
                            bookListBean.setSubCategoryId(bookJsonObject.optInt("SubCategoryId"));
                            bookListBean.setSubCategoryName(bookJsonObject.optString("SubCategoryName"));
                            // Books of the first subcategory go to the top list, all others to the second one
                            if(i==0)
                                subCategoryTopBooks.add(bookListBean);
                            else subCategoryOtherBooks.add(bookListBean);
                        }

                    }
                    // Focus entries take their cover from ImgUrl and carry only a cover and an id.
                    // This list is not passed through randomPick, so every focus entry is kept.
                    JSONArray focusCoverList = resultJsonObject.getJSONArray("focusCoverList");
                    for (int i = 0; i < focusCoverList.length(); i++) {
                        BookListBean bookListBean = new BookListBean();
                        JSONObject itemJsonObject = focusCoverList.getJSONObject(i);
                        bookListBean.setCover(itemJsonObject.optString("ImgUrl"));
                        bookListBean.set_id(itemJsonObject.optString("BookId"));
                        focusBooks.add(bookListBean);
                    }
                    // Each remaining list is cut to three random items; a list with fewer than
                    // three entries stays as parsed. Example: 10 recommended books become 3, while
                    // 2 limited-free books stay 2 in their original order.
                    recommendBooks=randomPick(recommendBooks,3);
                    hotRankBooks=randomPick(hotRankBooks,3);
                    limitFreeBooks=randomPick(limitFreeBooks,3);
                    subCategoryTopBooks=randomPick(subCategoryTopBooks,3);
                    subCategoryOtherBooks=randomPick(subCategoryOtherBooks,3);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // A parsing exception shows the error view as a network failure does.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }
    // Picks n distinct random items when the list holds at least n, otherwise returns the list unchanged
    public static List randomPick(List<BookListBean> list, int n) {
        // With fewer than n items, the same list instance is returned rather than a new one.
        if(list.size()>=n) {
            List<BookListBean> copy = new ArrayList<BookListBean>();
            Random random = new Random();
            List<String> hits = new ArrayList<String>();
            int value;
            // Each pass draws an index from 0 to size-1 and records it as a string in hits. On a
            // repeat, i-- retries the pass; the loop ends because size >= n leaves enough unused
            // indices. Example with five items and n = 3: draws 4, 1, 4, 0 give items 4, 1, 0 in
            // draw order.
            for (int i = 0; i < n; i++) {
                value = random.nextInt(list.size());
                if (!hits.contains(value + "")) {
                    hits.add(value + "");
                    copy.add(list.get(value));
                } else {
                    i--;
                    continue;
                }
            }
            return copy;
        }
        else return list;
    }
}
