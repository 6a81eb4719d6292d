package yl.novel.dzsydq.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yl.novel.dzsydq.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void requestsToTheNamedHostsReachTheStandInAndDecrypt() throws Exception {
        TestServer.start();
        AtomicReference<JSONObject> search = new AtomicReference<>();
        HttpClient.getInstance().get("http://api.novel.example/Novel/booksearch?word=" + Uri.encode("剑帝")
                + "&sign=" + CryptoUtil.encrypt("1"), new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                search.set(json);
            }
        });
        TestServer.waitUntil(() -> search.get() != null);
        assertEquals("万古剑帝", search.get().getJSONArray("data").getJSONObject(0).getString("Name"));

        // A form POST through the app's client.
        assertEquals(200, TestServer.post("http://api.novel.example/novel/sendsms", "pn", "13700000001", "type", "4").getInt("code"));
        assertNotNull(TestServer.server().lastSmsCode("13700000001"));
    }
}
