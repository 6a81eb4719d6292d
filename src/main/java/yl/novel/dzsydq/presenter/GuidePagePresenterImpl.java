package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.presenter.contract.AccountContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.SpUtil;

/**
 * 引导页的手机号登录：发送验证码（sendsms）与验证码登录（phonelogin）
 */
public class GuidePagePresenterImpl extends BasePresenter<AccountContract.View2> implements AccountContract.Presenter {

    /**
     * 处理ui响应：1 验证码已发送，2 错误提示（obj 为提示文字），3 登录成功
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showSubmitting();
                } else if (msg.what == 2) {
                    view.showError((String) msg.obj);
                } else if (msg.what == 3) {
                    view.onSuccess();
                }
            }
        }
    };

    @Override
    public void register(Map<String, String> paramsMap) {
        HttpClient.getInstance().post("http://api.novel.example/novel/sendsms", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(2, "678:获取失败，请检查网络是否畅通").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        handler.sendEmptyMessage(1);
                    } else if (code == 437) {
                        handler.obtainMessage(2, code + ":短信有效期3分钟，请过后获取").sendToTarget();
                    } else {
                        handler.obtainMessage(2, code + ":" + jsonObject.optString("message")).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 手机号 + 验证码登录，成功后保存登录信息
     */
    @Override
    public void login(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("pn", CryptoUtil.encrypt(phone));
            params.put("code", CryptoUtil.encrypt(code));
            params.put("sign", CryptoUtil.encrypt(System.currentTimeMillis() / 1000 + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(ApiUrls.phoneLoginUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(2, "登录失败，请检查网络是否畅通").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("code") != 200 || data == null) {
                        handler.obtainMessage(2, jsonObject.optString("message")).sendToTarget();
                        return;
                    }
                    SpUtil spUtil = SpUtil.getInstance();
                    spUtil.putInt("ID", data.optInt("ID"));
                    spUtil.put("NickName", data.optString("NickName"));
                    spUtil.put("HeadPic", data.optString("HeadPic"));
                    spUtil.putInt("LoginType", 1);
                    spUtil.put("UserTel", data.optString("UserTel"));
                    spUtil.putInt("IsNewUser", data.optInt("IsNewUser"));
                    spUtil.putBoolean("is_login", true);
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
        handler.removeCallbacksAndMessages(null);
    }
}
