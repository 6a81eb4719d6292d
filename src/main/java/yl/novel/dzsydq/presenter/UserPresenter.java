/*
 * Refreshes the user's account data with two parallel requests that share one encrypted uid and
 * timestamp sign. The POST to the user-info endpoint runs under a five-second watchdog. It stores
 * TotalCoin, BookCoin and Uncompleted in SpUtil and sends message 1, or 2 on failure. The
 * mission-list GET reads an uncompleted count into unreadCount and sends message 3, ignoring
 * failures. The two replies can arrive in either order, and the handler forwards each to the view
 * on the presenter's thread.
 */
package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.presenter.contract.DownloadContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.SpUtil;

public class UserPresenter extends BasePresenter<DownloadContract.View2> implements DownloadContract.Presenter {

    private HttpClient httpManager;
    private final String TAG = "UserPresenter";
    private SpUtil spUtil;
    /**
     * Written by the mission-list callback and read when message 3 is handled.
     */
    private int unreadCount;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    // Message 1 carries no data; the new values are those just written to SpUtil.
                    view.showUserInfo();
                }

                if (msg.what == 2) {
                    view.showLoadFailed();
                }

                if (msg.what == 3) {
                    view.showUncompletedCount(unreadCount);
                }
            }
        }
    };

    @Override
    public void loadUserInfo() {
        httpManager = HttpClient.getInstance();
        spUtil = SpUtil.getInstance();

        // If encryption throws, uid and sign stay null and still go into params and the URL.
        String sign = null;
        String uid = null;
        try {
            long timestamp = System.currentTimeMillis() / 1000;
            uid = CryptoUtil.encrypt("" + spUtil.getInt("ID", 0));
            sign = CryptoUtil.encrypt("" + timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sign", sign);
        //超时后取消请求
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4999);
                    // Unless the user-info callback interrupts first, cancel is called on the
                    // shared client about five seconds after the start.
                    httpManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        httpManager.post("http://api.novel.example/Novel/UserInfo", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                thread.interrupt();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject object = new JSONObject(CryptoUtil.decrypt(body));
                    thread.interrupt();
                    if (object.optInt("code") == 200) {
                        JSONObject data = object.optJSONObject("data");
                        // getInt throws when a field is missing, so a partial reply stops here and
                        // sends message 2, keeping any fields already stored.
                        spUtil.putInt("TotalCoin", data.getInt("TotalCoin"));
                        spUtil.putInt("BookCoin", data.getInt("BookCoin"));
                        spUtil.putInt("Uncompleted", data.getInt("Uncompleted"));
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    thread.interrupt();
                    handler.sendEmptyMessage(2);
                }
            }
        });

        // Starts at once without waiting for the POST; its failures are swallowed and the view
        // hears nothing.
        httpManager.get(ApiUrls.userMissionListUrl(uid, sign), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    // optInt gives 0 when the key is absent, so the view then sees a count of 0.
                    unreadCount = jsonObject.optInt("uncompleted");
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void detachView() {
        super.detachView();
        // Removes queued messages so neither reply reaches a detached view.
        handler.removeCallbacksAndMessages(null);
    }
}
