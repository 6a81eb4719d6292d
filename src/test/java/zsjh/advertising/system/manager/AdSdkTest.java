/*
 * Drives the ad SDK's managers the way the app calls them, against the test ad server that
 * TestServer starts. Before each test the SDK's static context is pointed at this test's
 * Application, and InitConfiguration.init() loads the server's ads into BaseAdManager's static
 * lists, which the managers read. Results come back through Recorder, which appends one string per
 * callback to calls. Click and exposure reports are checked as server counters read before and
 * after an action.
 */
package zsjh.advertising.system.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;
import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.ui.activity.LaunchActivity;
import yl.novel.dzsydq.ui.activity.MainActivity;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.SpUtil;
import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.callback.AdListener;
import zsjh.advertising.system.callback.BookCoverCallback;
import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.callback.InitConfiguration;
import zsjh.advertising.system.model.AdItem;

/** The ad SDK against the stand-in ad server, called as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per callback, in arrival order. Tests match on these strings.
     */
    private final List<String> calls = new ArrayList<>();
    private StandInServer server;

    /**
     * Entries read feed:<list size>:<first ad's type>, cover:<type>, banner, error:<message> or
     * click.
     */
    private class Recorder implements FeedAdCallback, BookCoverCallback, AdListener {
        public void onLoaded(List<AdItem> data) { calls.add("feed:" + data.size() + ":" + data.get(0).getAdType()); }
        public void onLoaded(AdItem data) { calls.add("cover:" + data.getAdType()); }
        public void onLoaded(View view) { calls.add("banner"); }
        public void onError(String error) { calls.add("error:" + error); }
        public void onClick() { calls.add("click"); }
    }

    @Before
    public void setUp() {
        server = TestServer.start();
        BaseAdManager.appContext = app; // the SDK's singletons outlive a test's Application
        // Gives the emulated device a fixed Android id before any ads are requested.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        loadAds();
    }

    @After
    public void tearDown() {
        // The InitConfiguration singleton outlives a test, so the mode set by the mode-one test is
        // put back to 0.
        InitConfiguration.getInstance(app).setMode(0);
    }

    /** InitConfiguration.init() as LaunchActivity calls it; waits for the ad list. */
    private void loadAds() {
        AtomicBoolean loaded = new AtomicBoolean();
        // Installed before init() so the load's success is seen, and cleared afterwards so later
        // shows in the test don't report to it.
        BaseAdManager.listener = new BaseAdManager.AdManagerListener() {
            public void onShow() { loaded.set(true); } // BaseAdManager calls onShow() on success
            public void onClose() { }
        };
        InitConfiguration.getInstance(app).setPackageName("yl.novel.dzsydq").setMode(0).init();
        TestServer.waitUntil(loaded::get);
        BaseAdManager.listener = null;
    }

    private static void assertTypes(List<AdItem> ads, int... types) {
        // Checks the count, then each type in order. Every list holds one ad of type n followed by
        // one of type n+10.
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
    public void feedAdIsDeliveredAndAClickOpensTheWebAdOrTheAppAndIsCounted() {
        FeedAdManager manager = new FeedAdManager(app);
        // Asking for one ad gives a one-item list. Either feed type may come first, so both are
        // accepted.
        manager.show(new Recorder(), 1);
        assertTrue(calls.get(0).matches("feed:1:(2|12)"));

        // Event kind 1 counts clicks. It is read before the three clicks that follow.
        int clicks = server.adEvents(1);
        manager.show(new Recorder(), 2);
        AdItem web = BaseAdManager.feedAds.get(1);
        // Clicking the second feed ad, a web ad, starts WebAdActivity with that ad's image path as
        // its url extra.
        manager.onItemClick(web.getAdId(), new View(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(web.getImgPath(), started.getStringExtra("url"));

        // An app ad opens its link until the app is installed, then the app.
        AdItem appAd = BaseAdManager.feedAds.get(0);
        manager.onItemClick(appAd.getAdId(), new View(app));
        // With the advertised app not installed, the click opens a view intent for its link.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        ComponentName main = new ComponentName(appAd.getAppPackageName(), appAd.getAppPackageName() + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the ad's package makes it look installed, so the
        // next click launches that activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        manager.onItemClick(appAd.getAdId(), new View(app));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        // All three clicks are reported. The wait covers reports that arrive after the click
        // returns.
        TestServer.waitUntil(() -> server.adEvents(1) == clicks + 3);
    }

    @Test
    public void bookCoverAdIsDelivered() {
        BookCoverAdManager.getInstance(app).show(new Recorder());
        assertTrue(calls.get(0).matches("cover:(3|13)"));
    }

    @Test
    public void bannerAdFillsTheContainer() {
        RelativeLayout container = new RelativeLayout(app);
        // A fixed-size container for the banner to fill.
        container.setLayoutParams(new RelativeLayout.LayoutParams(320, 50));
        new BannerAdManager(app).show(new Recorder(), container);
        TestServer.waitUntil(() -> calls.contains("banner"));
        // The container gets a background once the banner has loaded.
        assertNotNull(container.getBackground());
    }

    @Test
    public void noAdsOfATypeGivesTheErrorCallback() {
        // With no cover ads left, show() reports the error through the callback.
        BaseAdManager.bookCoverAds.clear();
        BookCoverAdManager.getInstance(app).show(new Recorder());
        assertEquals("error:没有获取到广告相关数据", calls.get(0));
    }

    @Test
    public void modeOneGoesToTheGdtStandInAndReportsItsError() {
        // Mode 1 requests from another ad source. After idling, exactly one callback has arrived,
        // and it is an error.
        InitConfiguration.getInstance(app).setMode(1);
        new FeedAdManager(app).show(new Recorder(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("error:"));
    }

    /** The splash's host, LaunchActivity, on a later start with the splash on in the config. */
    private LaunchActivity launch() {
        // Granting these permissions keeps LaunchActivity from asking for them before the splash.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the app as launched before, so this start goes to the splash.
        SpUtil.getInstance().putBoolean("isLaunchFrist", false);
        AdConfig.getInstance().loadConfig();
        // The splash runs only once the loaded ad config enables it.
        TestServer.waitUntil(() -> AdConfig.getInstance().isSplashEnabled());
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** The class names of the screens started since the last call. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains the recorded starts, so each call returns only screens started since the previous
        // call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void splashLoadsShowsCountsDownAndMovesOn() {
        // Clearing the defaults makes the splash load the ads itself before showing one.
        BaseAdManager.defaultAds.clear(); // as on a fresh start: show() loads the ads first
        // Event kind 2 counts exposures; the splash must report exactly one.
        int exposures = server.adEvents(2);
        LaunchActivity launch = launch();
        RelativeLayout skipView = launch.findViewById(R.id.skip_view);
        TestServer.waitUntil(() -> skipView.getVisibility() == View.VISIBLE);
        TextView skip = (TextView) skipView.getChildAt(0);
        // The countdown starts at 3, and the splash container holds one ad view.
        assertEquals("跳过 3", skip.getText().toString());
        assertEquals(1, ((RelativeLayout) launch.findViewById(R.id.splash_container)).getChildCount());
        TestServer.waitUntil(() -> server.adEvents(2) == exposures + 1);

        // One second of main-looper time takes the countdown from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());
        // Discards the starts so far, so the next check sees only what the countdown's end starts.
        started();
        // Three more seconds end the countdown. Only MainActivity is started, and the launch
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(MainActivity.class.getName()), started());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void splashAdTapOpensTheWebAdReportsTheClickAndMovesOn() {
        // Keeps only the type 10 default ad, so the splash shows that ad, which opens in
        // WebAdActivity.
        BaseAdManager.defaultAds.removeIf(ad -> ad.getAdType() != 10);
        int clicks = server.adEvents(1);
        LaunchActivity launch = launch();
        started();
        ((RelativeLayout) launch.findViewById(R.id.splash_container)).getChildAt(0).performClick();
        // Runs the click's queued work, which starts the web ad and the main screen.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = started();
        assertTrue(opened.contains(WebAdActivity.class.getName()));
        assertTrue(opened.contains(MainActivity.class.getName()));
        assertTrue(launch.isFinishing());
        // The tap is reported as exactly one click.
        TestServer.waitUntil(() -> server.adEvents(1) == clicks + 1);
    }
}
