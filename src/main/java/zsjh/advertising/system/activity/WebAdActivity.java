/*
 * Opens an ad URL in a full-screen WebView with JavaScript on; the URL travels in the "url" extra
 * that open sets.
 */
package zsjh.advertising.system.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页广告页面：在 WebView 中打开广告地址
 */
public class WebAdActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebAdActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK lets callers start it from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        //页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
