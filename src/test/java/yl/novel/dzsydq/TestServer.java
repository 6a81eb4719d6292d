package yl.novel.dzsydq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;


import standin.StandInServer;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;
import yl.novel.dzsydq.util.SpUtil;

/** Starts the stand-in server for tests and points the app's clients at it. */
public class TestServer {

    private static StandInServer server;

    /**
     * Starts the stand-in once (per class loader; Robolectric has its own) and sets -Dnovel.server to
     * it on every call, so call it before each test class talks to the server.
     */
    public static synchronized StandInServer start() {
        try {
            if (server == null) {
                server = StandInServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("novel.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    public static StandInServer server() {
        return start();
    }

    /** Points the app at a server that answers every request with a page that is no backend answer. */
    public static void startBroken() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        http.start();
        System.setProperty("novel.server", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone login on the stand-in through the app's client, with the prefs a login writes. */
    public static int login(String phone) throws Exception {
        post("http://api.novel.example/novel/sendsms", "pn", phone, "type", "4");
        JSONObject user = post(ApiUrls.phoneLoginUrl, "pn", phone, "code", server().lastSmsCode(phone)).getJSONObject("data");
        SpUtil prefs = SpUtil.getInstance();
        prefs.put("is_login", true);
        prefs.put("ID", user.getInt("ID"));
        prefs.put("NickName", user.getString("NickName"));
        prefs.put("UserTel", user.getString("UserTel"));
        prefs.put("LoginType", 1);
        return user.getInt("ID");
    }

    /** Posts the pairs, encrypted, through the app's HttpClient and returns the decrypted answer. */
    public static JSONObject post(String url, String... pairs) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("sign", CryptoUtil.encrypt("0"));
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], CryptoUtil.encrypt(pairs[i + 1]));
        }
        AtomicReference<JSONObject> out = new AtomicReference<>();
        HttpClient.getInstance().post(url, form, new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                out.set(json);
            }
        });
        waitUntil(() -> out.get() != null);
        return out.get();
    }
}
