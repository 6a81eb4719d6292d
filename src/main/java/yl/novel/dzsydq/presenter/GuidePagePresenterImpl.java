/*
 * Runs phone login in two requests: requestSmsCode posts parameters built by the caller, and login
 * encrypts the phone number, the code and a seconds timestamp with CryptoUtil before posting them.
 * A successful login stores the user's fields and the login flag in SpUtil before the view is
 * told. Every error reaches the view as text through showError, which drops it when no view is
 * attached. LoginPresenterImpl delegates to an instance of this class.
 */
package yl.novel.dzsydq.presenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.presenter.contract.AccountContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;
import yl.novel.dzsydq.util.SpUtil;

/**
 * 引导页的手机号登录：发送验证码（sendsms）与验证码登录（phonelogin）
 */
public class GuidePagePresenterImpl extends BasePresenter<AccountContract.View2> implements AccountContract.Presenter {

    @Override
    public void requestSmsCode(Map<String, String> params) {
        HttpClient.getInstance().post("https://api.novel.example/novel/sendsms", params, new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                int code = json.optInt("code");
                // Only code 200 counts as sent; 437 gets its own fixed text, and any other code is
                // joined to the server's message, e.g. 500 with "busy" gives "500:busy".
                if (code == 200) {
                    if (view != null) {
                        view.onCodeSent();
                    }
                } else if (code == 437) {
                    showError(code + ":短信有效期3分钟，请过后获取");
                } else {
                    showError(code + ":" + json.optString("message"));
                }
            }

            @Override
            protected void onFailure() {
                showError("678:获取失败，请检查网络是否畅通");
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
            // The sign is the current time in whole seconds as a decimal string, e.g. 12345678 ms
            // gives "12345", encrypted like the other fields.
            params.put("sign", CryptoUtil.encrypt(System.currentTimeMillis() / 1000 + ""));
        } catch (Exception e) {
            // If encryption throws, the keys not yet put stay absent and the request is still
            // sent.
            e.printStackTrace();
        }
        HttpClient.getInstance().post(ApiUrls.phoneLoginUrl, params, new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // A 200 reply without "data" is reported with the server's message, like any other
                // error code.
                if (json.optInt("code") != 200 || data == null) {
                    showError(json.optString("message"));
                    return;
                }
                SpUtil spUtil = SpUtil.getInstance();
                // Profile fields are stored first and is_login is set to true last; LoginType is
                // always 1 for this phone login.
                spUtil.putInt("ID", data.optInt("ID"));
                spUtil.put("NickName", data.optString("NickName"));
                spUtil.put("HeadPic", data.optString("HeadPic"));
                spUtil.putInt("LoginType", 1);
                spUtil.put("UserTel", data.optString("UserTel"));
                spUtil.putInt("IsNewUser", data.optInt("IsNewUser"));
                spUtil.putBoolean("is_login", true);
                if (view != null) {
                    view.onSuccess();
                }
            }

            @Override
            protected void onFailure() {
                showError("登录失败，请检查网络是否畅通");
            }
        });
    }

    private void showError(String msg) {
        if (view != null) {
            view.showError(msg);
        }
    }
}
