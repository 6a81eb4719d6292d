/*
 * Drives phone verification in three calls the view makes in turn: sendSmsCode requests a code,
 * checkSmsCode verifies it and bindPhone binds the number. Each posts params to its own endpoint
 * and decrypts the JSON reply. Outcomes go through the handler as message codes (1 code sent, 2
 * error, 3 verified, 4 bound). The error text travels in the shared errorInfo field, which the
 * callback writes before sending message 2. The first two calls start a watchdog that calls cancel
 * on the client after about five seconds unless a callback interrupts it; bindPhone has none.
 */
package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.presenter.contract.ProfileContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.SpUtil;

public class PhoneVerifyPresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    private HttpClient httpManager;
    /**
     * Last server or local result code; 678 is set locally for network and parse failures.
     */
    private int code;
    private String message;
    /**
     * Text shown with message 2, in every path formatted as code, colon, message; e.g. a reply
     * with code 500 and message "busy" becomes "500:busy".
     */
    private String errorInfo;


    /**
     * 处理ui响应
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                //发送获取验证码成功
                if (msg.what==1){
                    view.onCodeSent();
                }

                //错误提示
                if (msg.what==2){
                    // Reads errorInfo, so the callback must set it before sending message 2.
                    view.showError(errorInfo);
                }

                //验证成功
                if (msg.what==3){
                    view.onVerifySuccess();
                }

                //绑定结束
                if (msg.what==4){
                    view.onPhoneBound();
                }

            }
        }
    };


    @Override
    public void sendSmsCode(Map<String, String> params) {

        //超时后取消请求
        final Thread  thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4999);
                    httpManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        httpManager = HttpClient.getInstance();
        httpManager.post("https://api.novel.example/novel/sendsms", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply at all: the local 678 code and a network hint are used.
                code=678;
                message="获取失败，请检查网络是否畅通";
                errorInfo = code + ":" + message;
                thread.interrupt();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    code=jsonObject.optInt("code");
                    message=jsonObject.optString("message");
                    // The watchdog is stopped once the reply parses, before the code is checked.
                    thread.interrupt();
                    if(code==200) {
                        handler.sendEmptyMessage(1);
                    }else if(code==437){
                        message="短信有效期3分钟，请过后获取";
                        errorInfo = code + ":" + message;
                        handler.sendEmptyMessage(2);
                    }else{
                        errorInfo = code + ":" + message;
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    thread.interrupt();
                    // Decrypt or parse errors set the text directly without touching code or
                    // message.
                    errorInfo = "678:获取失败，请稍后再试";
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    @Override
    public void checkSmsCode(Map<String, String> params) {
        //超时后取消请求
        final Thread  thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4999);
                    httpManager.cancel();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        httpManager = HttpClient.getInstance();
        httpManager.post("https://api.novel.example/novel/checksms", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                code=678;
                message="验证失败，请检查网络是否畅通";
                errorInfo = code + ":" + message;
                thread.interrupt();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    code=jsonObject.optInt("code");
                    message=jsonObject.optString("message");
                    // The userid is saved whenever present, before the code is checked, so it is
                    // stored even on a non-200 reply.
                    if (jsonObject.has("userid")) {
                        SpUtil.getInstance().putInt("userid", jsonObject.optInt("userid"));
                    }

                    thread.interrupt();
                    if(code==200) {
                        handler.sendEmptyMessage(3);
                    }else{
                        errorInfo = code + ":" + message;
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    thread.interrupt();
                    errorInfo = "678:验证失败，请稍后再试";
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    @Override
    public void bindPhone(Map<String, String> params) {

        // Unlike the other two calls, no watchdog is started here, so this request has no
        // five-second cancel.
        httpManager = HttpClient.getInstance();
        httpManager.post("https://api.novel.example/novel/bindphone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                code=678;
                message="绑定失败，请检查网络是否畅通";
                errorInfo = code + ":" + message;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(CryptoUtil.decrypt(body));
                    code=jsonObject.optInt("code");
                    message=jsonObject.optString("message");
                    // Same userid handling as checkSmsCode: stored before the code check.
                    if (jsonObject.has("userid")) {
                        SpUtil.getInstance().putInt("userid", jsonObject.optInt("userid"));
                    }

                    if(code==200) {
                        handler.sendEmptyMessage(4);
                    }else{
                        errorInfo = code + ":" + message;
                        handler.sendEmptyMessage(2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    errorInfo = "678:绑定失败，请稍后再试";
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }



    @Override
    public void detachView() {
        super.detachView();
        // Queued messages are removed so error prompts built from errorInfo don't reach a detached
        // view.
        handler.removeCallbacksAndMessages(null);
    }

}
