/*
 * Loads search-page hot words from a remote config and reads or clears the locally stored search
 * history. loadHotWords sends an async GET, decrypts the reply and splits one text field into
 * hotWords. The handler then shows the words on message 1 or the failure state on message 2. A
 * watchdog thread calls cancel on the client after about five seconds unless a callback interrupts
 * it. The history methods call BookRecordManager and the view directly on the caller's thread.
 */
package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.presenter.contract.SearchContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

public class HotSearchPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {


    private HttpClient httpManager;
    /**
     * Written on the network callback thread and read by the handler when message 1 arrives.
     */
    private String[] hotWords;


    /**
     * 处理ui响应
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showHotWords(hotWords);
                }

                if (msg.what == 2) {
                    view.showLoadFailed();
                }

            }
        }
    };

    @Override
    public void loadHotWords() {
        //超时后取消请求
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt from either callback ends this sleep before cancel is reached.
                    Thread.sleep(4999);
                    httpManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        httpManager = HttpClient.getInstance();
        httpManager.get("http://api.config.example/zsjh/granddream/yl.novel.dzsydq", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                thread.interrupt();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    // A missing data object makes optJSONObject return null and the next call
                    // throws, giving message 2; a missing key gives "", which split turns into a
                    // single empty word.
                    String str = jsonObject.optJSONObject("data").optString("搜索页热词").trim();
                    // The pipe is escaped because split takes a regex; "a|b|c" yields three words.
                    hotWords = str.split("\\|");
                    thread.interrupt();
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    thread.interrupt();
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    @Override
    public void clearHistory() {
        // Runs synchronously and calls view without the null check the handler uses, so the view
        // must be attached.
        BookRecordManager.getInstance().clearSearchRecords();
        view.onHistoryCleared();

    }

    @Override
    public void loadHistory() {
        List<SearchRecordBean> list = BookRecordManager.getInstance().getSearchRecords();
        view.showHistory(list);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops hot-word messages still queued once the view detaches.
        handler.removeCallbacksAndMessages(null);
    }
}
