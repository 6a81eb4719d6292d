/*
 * Fetches the encrypted home-page feed, parses it into six lists of book beans and hands them to
 * the attached view. loadHome sends an asynchronous GET. Its okhttp callback clears and refills
 * the shared list fields, trims five of them to three random picks with randomSubList, then posts
 * message 1 to uiHandler. uiHandler calls showHome for message 1 and showLoadFailed for message 2,
 * and does nothing while no view is attached. A network error or any exception during parsing ends
 * in message 2.
 */
package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Message;

import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.contract.BookListHomeContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

public class BookListPresenter2 extends BasePresenter<BookListHomeContract.View2> implements BookListHomeContract.Presenter {

    /**
     * Holds every focus-cover entry from the last parse; unlike the other five lists it is never
     * trimmed by randomSubList.
     */
    private List<BookListBean> focusBooks = new ArrayList<>();
    private List<BookListBean> recommendBooks = new ArrayList<>();
    private List<BookListBean> hotRankBooks = new ArrayList<>();
    private List<BookListBean> limitFreeBooks = new ArrayList<>();
    /**
     * Receives only the books of the first entry in subCategoryBookList; otherCategoryBooks
     * receives the books of all later entries merged together.
     */
    private List<BookListBean> categoryBooks = new ArrayList<>();
    private List<BookListBean> otherCategoryBooks = new ArrayList<>();

    /**
     * Handler() without a Looper binds to the Looper of the thread that constructs the presenter,
     * so messages sent from the network callback are handled there. Message 1 passes the current
     * field values, which the callback has just replaced with their trimmed lists.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showHome(focusBooks, recommendBooks, hotRankBooks, limitFreeBooks, categoryBooks, otherCategoryBooks);
                }
                if (msg.what == 2) {
                    view.showLoadFailed();
                }
            }
        }
    };

    HttpClient client;

    @Override
    public void loadHome() {
        client = HttpClient.getInstance();
        // The request is asynchronous: loadHome returns at once, and both callbacks run on an
        // okhttp worker thread.
        client.get(ApiUrls.homepageUrl(2), new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure shows the error view, as does a parse failure in onResponse.
                uiHandler.sendEmptyMessage(2);
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                try{
                    // optJSONObject returns null when "result" is absent; the getJSONArray call
                    // below then throws, and the catch turns that into message 2.
                    JSONObject js = new JSONObject(CryptoUtil.decrypt(bodyString));
                    JSONObject result = js.optJSONObject("result");
                    // All six lists are cleared before any is refilled, so entries from an earlier
                    // load never mix with this one. If parsing throws partway, the lists keep what
                    // was added so far, but the view is shown the failure.
                    focusBooks.clear();
                    recommendBooks.clear();
                    hotRankBooks.clear();
                    limitFreeBooks.clear();
                    categoryBooks.clear();
                    otherCategoryBooks.clear();

                    //推荐
                    JSONArray recommendJsonArray = result.getJSONArray("recommendBookList");
                    for (int i = 0; i < recommendJsonArray .length(); i++) {
                        BookListBean bookBriefInfoBean = new BookListBean();
                        JSONObject object = recommendJsonArray.getJSONObject(i);
                        bookBriefInfoBean.setCover(object.optString("BookPic"));
                        bookBriefInfoBean.setDesc(object.optString("Intro"));
                        bookBriefInfoBean.setAuthor(object.optString("AuthorName"));
                        bookBriefInfoBean.setTitle(object.optString("Name"));
                        bookBriefInfoBean.set_id(object.optString("BookId"));
                        bookBriefInfoBean.setSubCategoryName(object.optString("SubCategoryName"));
                        recommendBooks.add(bookBriefInfoBean);
                    }
                    //热门
                    JSONArray hotBookRankList = result.getJSONArray("hotBookRankList");
                    for (int i = 0; i < hotBookRankList.length(); i++) {
                        BookListBean bookBriefInfoBean = new BookListBean();
                        JSONObject object = hotBookRankList.getJSONObject(i);
                        bookBriefInfoBean.setCover(object.optString("BookPic"));
                        bookBriefInfoBean.setDesc(object.optString("Intro"));
                        bookBriefInfoBean.setAuthor(object.optString("AuthorName"));
                        bookBriefInfoBean.setTitle(object.optString("Name"));
                        bookBriefInfoBean.set_id(object.optString("BookId"));
                        bookBriefInfoBean.setSubCategoryName(object.optString("SubCategoryName"));
                        hotRankBooks.add(bookBriefInfoBean);
                    }
                    //限免
                    JSONArray limitTimeFreeList = result.getJSONArray("limitTimeFreeList");
                    for (int i = 0; i < limitTimeFreeList.length(); i++) {
                        BookListBean bookBriefInfoBean = new BookListBean();
                        JSONObject object = limitTimeFreeList.getJSONObject(i);
                        bookBriefInfoBean.setCover(object.optString("BookPic"));
                        bookBriefInfoBean.setDesc(object.optString("Intro"));
                        bookBriefInfoBean.setAuthor(object.optString("AuthorName"));
                        bookBriefInfoBean.setTitle(object.optString("Name"));
                        bookBriefInfoBean.set_id(object.optString("BookId"));
                        // Limited-free entries carry BookPrice (optInt gives 0 when absent)
                        // instead of a subcategory name.
                        bookBriefInfoBean.setBookPrice(object.optInt("BookPrice"));
                        limitFreeBooks.add(bookBriefInfoBean);
                    }
                    //分类：第一个分类单独存放，其余分类合并
                    JSONArray subCategoryBookList = result.getJSONArray("subCategoryBookList");
                    for (int j = 0; j < subCategoryBookList.length(); j++) {
                        // optJSONArray yields null for a category without BookList; the length
                        // call below then throws, which fails the whole load.
                        JSONArray bookList = subCategoryBookList.getJSONObject(j).optJSONArray("BookList");
                        for (int i = 0; i < bookList.length(); i++) {
                            BookListBean bookBriefInfoBean = new BookListBean();
                            JSONObject object = bookList.getJSONObject(i);
                            bookBriefInfoBean.setCover(object.optString("BookPic"));
                            bookBriefInfoBean.setDesc(object.optString("Intro"));
                            bookBriefInfoBean.setAuthor(object.optString("AuthorName"));
                            bookBriefInfoBean.setTitle(object.optString("Name"));
                            bookBriefInfoBean.set_id(object.optString("BookId"));
                            bookBriefInfoBean.setSubCategoryId(object.optInt("SubCategoryId"));
                            bookBriefInfoBean.setSubCategoryName(object.optString("SubCategoryName"));
                            if(j==0){
                                categoryBooks.add(bookBriefInfoBean);
                            }else{
                                // Because the later categories are merged, the three books later
                                // drawn from this list can come from any of them, and possibly all
                                // from one.
                                otherCategoryBooks.add(bookBriefInfoBean);
                            }
                        }
                    }
                    //焦点图
                    JSONArray focusCoverList = result.getJSONArray("focusCoverList");
                    for (int i = 0; i < focusCoverList.length(); i++) {
                        BookListBean bookBriefInfoBean = new BookListBean();
                        JSONObject object = focusCoverList.getJSONObject(i);
                        // Focus entries take their image from ImgUrl rather than BookPic, and set
                        // only the cover and the book id.
                        bookBriefInfoBean.setCover(object.optString("ImgUrl"));
                        bookBriefInfoBean.set_id(object.optString("BookId"));
                        focusBooks.add(bookBriefInfoBean);
                    }

                    // Each call returns a new list of three distinct random books, or the same
                    // list unchanged when it has fewer than three.
                    recommendBooks = randomSubList(recommendBooks,3);
                    hotRankBooks = randomSubList(hotRankBooks,3);
                    limitFreeBooks = randomSubList(limitFreeBooks,3);
                    categoryBooks = randomSubList(categoryBooks,3);
                    otherCategoryBooks = randomSubList(otherCategoryBooks,3);
                    uiHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    //在list中随机的取n个值，并作为一个新的list返回
    public static List randomSubList(List<BookListBean> list,int n){
        // Draws random indexes and rejects repeats; drawn indexes are stored and looked up as
        // strings, and a repeat decrements i so that round is drawn again. Example: size 5, n = 3,
        // draws 4, 1, 4, 0 give [e4, e1, e0], with the second 4 rejected. When size < n, the input
        // list itself is returned; when size equals n, the result is a random ordering of all
        // elements; n = 0 gives an empty list.
        List<BookListBean> newList = null;
        if(list.size()>=n){
            Random random = new Random();
            List<BookListBean> picked = new ArrayList<>();
            List drawnIndexes = new ArrayList<>();
            int index = 0;
            for(int i = 0; i < n; i++){
                // nextInt(size) yields 0 to size-1. Because size >= n in this branch, n distinct
                // indexes can always be found.
                index  = random.nextInt(list.size());
                if(!drawnIndexes.contains(index + "")){
                    drawnIndexes.add(index + "");
                    picked.add(list.get(index));
                }else{
                    i--;
                }
            }
            newList = picked;
        }else{
            newList = list;
        }
        return newList;
    }

}
