package yl.novel.dzsydq.ui.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * A POST for the user's screens (sign-in, recharge, feedback; binding a phone uses its params): uid
 * and sign are added, every value is encrypted, and the decrypted answer is handed over on the main
 * thread.
 */
class UserPost {

    interface Result {
        void onResult(JSONObject json);
    }

    static void post(String url, Map<String, String> values, final Result result) {
        HttpClient.getInstance().post(url, params(values), new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                result.onResult(json);
            }

            @Override
            protected void onFailure() {
                ToastUtil.show("网络异常，请稍后再试");
            }
        });
    }

    /** The values with uid and sign added, every one encrypted. */
    static Map<String, String> params(Map<String, String> values) {
        Map<String, String> params = new HashMap<>();
        values.put("uid", SpUtil.getInstance().getInt("ID", 0) + "");
        values.put("sign", System.currentTimeMillis() / 1000 + "");
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                params.put(entry.getKey(), CryptoUtil.encrypt(entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
