package yl.novel.dzsydq.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Callback for the backend's encrypted answers: the body is decrypted on OkHttp's thread and the
 * JSON reaches onJson on the main thread; a failed request, or a body that is not such an answer,
 * reaches onFailure there.
 */
public abstract class JsonCallback implements Callback {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract void onJson(JSONObject json);

    protected void onFailure() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mainHandler.post(this::onFailure);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        try {
            JSONObject json = new JSONObject(CryptoUtil.decrypt(body));
            mainHandler.post(() -> onJson(json));
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(this::onFailure);
        }
    }
}
