package yl.novel.dzsydq.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yl.novel.dzsydq.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** Keeps the decrypted body of a response. */
    private static Callback into(AtomicReference<JSONObject> out) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    out.set(new JSONObject(CryptoUtil.decrypt(response.body().string())));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
    }

    @Test
    public void requestsToTheNamedHostsReachTheStandInAndDecrypt() throws Exception {
        TestServer.start();
        AtomicReference<JSONObject> search = new AtomicReference<>(), sms = new AtomicReference<>();
        HttpClient.getInstance().get("http://api.novel.example/Novel/booksearch?word=" + Uri.encode("剑帝")
                + "&sign=" + CryptoUtil.encrypt("1"), into(search));
        Map<String, String> form = new HashMap<>();
        form.put("pn", CryptoUtil.encrypt("13700000001"));
        form.put("sign", CryptoUtil.encrypt("1"));
        form.put("type", CryptoUtil.encrypt("4"));
        HttpClient.getInstance().post("http://api.novel.example/novel/sendsms", form, into(sms));
        TestServer.waitUntil(() -> search.get() != null && sms.get() != null);

        assertEquals("万古剑帝", search.get().getJSONArray("data").getJSONObject(0).getString("Name"));
        assertEquals(200, sms.get().getInt("code"));
        assertNotNull(TestServer.server().lastSmsCode("13700000001"));
    }
}
