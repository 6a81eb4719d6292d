/*
 * Sends the SDK's requests asynchronously through one shared OkHttp client, created lazily under a
 * lock on the first getInstance call. get and post only build a request and enqueue it, so results
 * reach the callback off the caller's thread. The interceptor reads the override property on every
 * request, so setting or clearing it affects later calls without rebuilding the client.
 */
package zsjh.advertising.system.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ad SDK's HTTP client (OkHttp). When the system property "novel.server" is set, every request
 * goes to that server instead of the host it names; path and query are kept.
 */
public class AdHttpClient {

    private static AdHttpClient instance;
    private final OkHttpClient client;

    private AdHttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("novel.server");
                        // HttpUrl.parse returns null for a value it can't parse, so a malformed
                        // setting leaves the request unchanged instead of failing it.
                        HttpUrl to = server == null ? null : HttpUrl.parse(server);
                        if (to != null) {
                            // Only scheme, host and port are swapped, and the request's own path
                            // and query stay. A property with no port gets the scheme's default,
                            // for example 80 for http.
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized AdHttpClient getInstance() {
        if (instance == null) {
            instance = new AdHttpClient();
        }
        return instance;
    }

    public void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public void post(String url, Map<String, String> form, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(callback);
    }
}
