package zsjh.advertising.system.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.util.AdConfig;
import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.callback.AdCallback;
import zsjh.advertising.system.callback.AdListener;
import zsjh.advertising.system.callback.BookCoverCallback;
import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.callback.InitConfiguration;
import zsjh.advertising.system.model.AdItem;
import zsjh.advertising.system.util.AdClickReporter;

/** J22: the ad SDK against the stand-in ad server, called as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private StandInServer server;

    private class Recorder implements FeedAdCallback, BookCoverCallback, AdListener {
        public void onLoaded(List<AdItem> data) { calls.add("feed:" + data.size() + ":" + data.get(0).getAdType()); }
        public void onLoaded(AdItem data) { calls.add("cover:" + data.getAdType()); }
        public void onLoaded(View view) { calls.add("banner"); }
        public void onError(String error) { calls.add("error:" + error); }
        public void onClick() { calls.add("click"); }
    }

    public static class Host extends Activity implements AdCallback {
        final List<String> calls = new ArrayList<>();
        RelativeLayout container, skipView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RelativeLayout root = new RelativeLayout(this);
            root.addView(container = new RelativeLayout(this), -1, -1);
            root.addView(skipView = new RelativeLayout(this), 200, 80);
            skipView.setVisibility(View.GONE);
            setContentView(root);
        }

        public void onShow() { }
        public void onError(String error) { calls.add("error"); }
        public void onClick() { calls.add("moveOn"); }
        public void onClose() { calls.add("adClicked"); }
    }

    @Before
    public void setUp() {
        server = TestServer.start();
        BaseAdManager.appContext = app; // the SDK's singletons outlive a test's Application
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        loadAds();
    }

    @After
    public void tearDown() {
        InitConfiguration.getInstance(app).setMode(0);
    }

    /** InitConfiguration.init() as LaunchActivity calls it; waits for the ad list. */
    private void loadAds() {
        AtomicBoolean loaded = new AtomicBoolean();
        BaseAdManager.listener = new BaseAdManager.AdManagerListener() {
            public void onShow() { }
            public void onClose() { loaded.set(true); } // BaseAdManager calls onClose() on success
        };
        InitConfiguration.getInstance(app).setPackageName("yl.novel.dzsydq").setMode(0).init();
        TestServer.waitUntil(loaded::get);
        BaseAdManager.listener = null;
    }

    private static void assertTypes(List<AdItem> ads, int... types) {
        assertEquals(types.length, ads.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], ads.get(i).getAdType());
        }
    }

    @Test
    public void initGroupsTheServersAdsByType() {
        assertTypes(BaseAdManager.defaultAds, 0, 10);
        assertTypes(BaseAdManager.bannerAds, 1, 11);
        assertTypes(BaseAdManager.feedAds, 2, 12);
        assertTypes(BaseAdManager.bookCoverAds, 3, 13);
    }

    @Test
    public void feedAdIsDeliveredAndAWebFeedAdClickOpensWebAdAndIsCounted() {
        FeedAdManager manager = new FeedAdManager(app);
        manager.show(new Recorder(), 1);
        assertTrue(calls.get(0).matches("feed:1:(2|12)"));

        int clicks = server.adEvents(1);
        manager.show(new Recorder(), 2);
        AdItem web = BaseAdManager.feedAds.get(1);
        manager.onItemClick(web.getAdId(), new View(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(web.getImgPath(), started.getStringExtra("url"));
        TestServer.waitUntil(() -> server.adEvents(1) == clicks + 1);
    }

    @Test
    public void bookCoverAdIsDelivered() {
        BookCoverAdManager.getInstance(app).show(new Recorder());
        assertTrue(calls.get(0).matches("cover:(3|13)"));
    }

    @Test
    public void bannerAdFillsTheContainer() {
        RelativeLayout container = new RelativeLayout(app);
        container.setLayoutParams(new RelativeLayout.LayoutParams(320, 50));
        new BannerAdManager(app).show(new Recorder(), container);
        TestServer.waitUntil(() -> calls.contains("banner"));
        assertNotNull(container.getBackground());
    }

    @Test
    public void noAdsOfATypeGivesTheErrorCallback() {
        BaseAdManager.bookCoverAds.clear();
        BookCoverAdManager.getInstance(app).show(new Recorder());
        assertEquals("error:没有获取到广告相关数据", calls.get(0));
    }

    @Test
    public void modeOneGoesToTheGdtStandInAndEveryManagerReportsItsError() {
        InitConfiguration.getInstance(app).setMode(1);
        Recorder recorder = new Recorder();
        new FeedAdManager(app).show(recorder, 1);
        new BannerAdManager(app).show(recorder, new RelativeLayout(app));
        BookCoverAdManager.getInstance(app).show(recorder);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SplashAdBuilder.getInstance(host).setup(host, host.container, host.skipView).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls.stream().filter(c -> c.startsWith("error:")).count());
        assertEquals("[error]", host.calls.toString());
    }

    @Test
    public void splashLoadsShowsCountsDownAndMovesOn() {
        BaseAdManager.defaultAds.clear(); // as on LaunchActivity's path: show() loads the ads first
        int exposures = server.adEvents(2);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SplashAdBuilder.getInstance(host).setup(host, host.container, host.skipView).show();
        TestServer.waitUntil(() -> host.skipView.getVisibility() == View.VISIBLE);
        TextView skip = (TextView) host.skipView.getChildAt(0);
        assertEquals("跳过 3", skip.getText().toString());
        assertEquals(1, host.container.getChildCount());
        TestServer.waitUntil(() -> server.adEvents(2) == exposures + 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[moveOn]", host.calls.toString());
    }

    @Test
    public void splashAdTapOpensTheWebAdReportsTheClickAndMovesOn() {
        BaseAdManager.defaultAds.removeIf(ad -> ad.getAdType() != 10);
        int clicks = server.adEvents(1);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SplashAdBuilder.getInstance(host).setup(host, host.container, host.skipView).show();
        host.container.getChildAt(0).performClick();
        assertEquals("[adClicked, moveOn]", host.calls.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebAdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestServer.waitUntil(() -> server.adEvents(1) == clicks + 1);
    }

    @Test
    public void clickReporterOpensTheInstalledAppElseTheLink() throws Exception {
        AdClickReporter reporter = new AdClickReporter(app, "yl.novel.dzsydq");
        reporter.report("com.example.weather", "http://ads.example/ad.png");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        ComponentName main = new ComponentName("com.example.weather", "com.example.weather.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        reporter.report("com.example.weather", "http://ads.example/ad.png");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void adConfigUsesDefaultsUntilTheConfigIsCached() {
        AdConfig config = AdConfig.getInstance();
        assertEquals(false, config.isSplashEnabled());
        config.loadConfig();
        TestServer.waitUntil(() -> !config.getLimitFreeBookPic().isEmpty());
        assertTrue(config.isSplashEnabled());
        assertTrue(config.isShowAd() && config.isAlertEnabled() && config.isAlertCountMode());
        assertEquals("alert-1", config.getAlertTag());
        assertEquals("1004", config.getLimitFreeBookId());
    }
}
