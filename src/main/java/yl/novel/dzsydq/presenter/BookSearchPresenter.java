/*
 * Runs a keyword book search for the view. searchBooks saves the keyword to local history, builds
 * a signed query and sends an asynchronous GET. The network callback decrypts the JSON reply and
 * parses it into bookList. Results reach the view only through the handler, which turns message
 * codes 1, 2 and 3 into results, failure and empty states on the thread that built the presenter.
 * A watchdog thread calls cancel on the shared client after about five seconds unless a callback
 * interrupts it first, and detachView drops queued messages.
 */
package yl.novel.dzsydq.presenter;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.presenter.contract.FavoritesContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

public class BookSearchPresenter extends BasePresenter<FavoritesContract.View2> implements FavoritesContract.Presenter {


    /**
     * Shared client set in searchBooks; the watchdog thread reads it when it wakes.
     */
    private HttpClient httpManager;
    /**
     * Filled by the network callback and read by the handler when message 1 arrives; it is cleared
     * only on a code 200 reply, so earlier results stay in it after a failure.
     */
    private List<BookListBean> bookList = new ArrayList<>();

    /**
     * 处理ui响应
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the update once the view has been detached.
            if (view != null) {
                if (msg.what == 1) {
                    view.showSearchResults(bookList);
                }

                if (msg.what == 2) {
                    view.showLoadFailed();
                }

                if (msg.what == 3) {
                    view.showEmpty();
                }


            }
        }
    };



    @Override
    public void searchBooks(String key) {

        // The keyword is saved to history before the request, so it is recorded even when the
        // search fails.
        SearchRecordBean recordBean = new SearchRecordBean();
        recordBean.setSearchContent(key);
        recordBean.setTime(System.currentTimeMillis());
        BookRecordManager.getInstance().saveSearchRecord(recordBean);

        String sign = null;
        try {
            // Whole seconds since the epoch, e.g. 1234567 ms becomes "1234" before encryption; if
            // encryption throws, sign stays null and StringBuffer appends the text "null".
            long timestamp = System.currentTimeMillis() / 1000;
            sign = CryptoUtil.encrypt("" + timestamp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("http://api.novel.example/Novel/booksearch");
        // Uri.encode percent-encodes the keyword so spaces, & or non-ASCII characters cannot break
        // the query string.
        buffer.append("?word=").append(Uri.encode(key)).append("&sign=").append(sign);
        //超时后取消请求
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits just under five seconds; an interrupt from either callback ends the
                    // sleep and skips the cancel.
                    Thread.sleep(4999);
                    httpManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        httpManager = HttpClient.getInstance();
        httpManager.get(buffer.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                thread.interrupt();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read before decrypting; a decrypt or parse error falls to the
                // catch and shows the failure state.
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    thread.interrupt();
                    // optInt returns 0 when code is missing, so such replies show the empty state
                    // rather than failure.
                    if (jsonObject.optInt("code") == 200) {
                        bookList.clear();
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // A present but empty data array still sends message 1 with an empty list,
                        // while a missing array sends 3.
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject aBook = dataArray.getJSONObject(i);
                                BookListBean bookListBean = new BookListBean();
                                bookListBean.set_id(aBook.optString("BookId"));
                                bookListBean.setTitle(aBook.optString("Name"));
                                bookListBean.setAuthor(aBook.optString("AuthorName"));
                                bookListBean.setDesc(aBook.optString("Intro"));
                                bookListBean.setCover(aBook.optString("BookPic"));
                                bookListBean.setSubCategoryName(aBook.optString("SubCategoryName"));
                                bookList.add(bookListBean);
                            }
                            handler.sendEmptyMessage(1);

                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }else{
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    thread.interrupt();
                    handler.sendEmptyMessage(2);
                }
            }

        });

    }

    @Override
    public void detachView() {
        super.detachView();
        // Messages from callbacks that finish after detaching are discarded here.
        handler.removeCallbacksAndMessages(null);
    }

}
