/*
 * Covers the launch screen's routing and the alert screen. setUp points the app at the test server
 * and grants both runtime permissions, so no permission dialog interrupts the launch flow.
 * launchAndWait advances simulated time by the given amount, asserts that the launch screen
 * finished, and returns the class it started. next throws if nothing was started. State written by
 * the first launch and the guide decides where the second launch in the same test goes.
 */
package yl.novel.dzsydq.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.SpUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch screen routes to the guide or the main screen; the alert records itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String launchAndWait(long millis) {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        assertTrue(launch.isFinishing());
        return next(launch);
    }

    @Test
    public void firstStartOpensTheGuideAndALaterStartTheMainScreen() {
        // No config can be loaded, so the splash ad stays off (the default).
        System.setProperty("novel.server", "http://127.0.0.1:1");
        assertEquals(GuidePageActivity.class.getName(), launchAndWait(1200));
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.guidePageVp.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        guide.findViewById(R.id.login_back_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(guide));

        // After the guide has routed to the main screen, a later launch no longer opens the guide,
        // and the longer 2800 ms wait gives it time to route to main.
        assertEquals(MainActivity.class.getName(), launchAndWait(2800));
        // The property is process-wide, so it is pointed back at the test server before later
        // tests run.
        TestServer.start();
    }

    @Test
    public void splashAdLeadsToTheMainScreen() {
        // Marks the first start as done, so the launch screen does not route to the guide.
        SpUtil.getInstance().putBoolean("isLaunchFrist", false);
        AdConfig.getInstance().loadConfig();
        // loadConfig is asynchronous, and the splash ad shows only once the loaded config enables
        // it.
        TestServer.waitUntil(() -> AdConfig.getInstance().isSplashEnabled());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View skip = launch.findViewById(R.id.skip_view);
        TestServer.waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(launch));
    }

    @Test
    public void alertShowsItsTextAndRecordsTheShowing() {
        AdConfig config = AdConfig.getInstance();
        config.loadConfig();
        // Waits for the loaded config to carry a non-empty alert tag before building the alert
        // from its text.
        TestServer.waitUntil(() -> !config.getAlertTag().isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetAlertActivity.class)
                .putExtra("AlertText", config.getAlertText());
        WidgetAlertActivity alert = Robolectric.buildActivity(WidgetAlertActivity.class, intent).setup().get();
        assertEquals(config.getAlertText(), ((TextView) alert.findViewById(R.id.alert_text)).getText().toString());
        // Showing the alert once sets startTime to 1 and stores the config's tag under AlertText.
        assertEquals(1, SpUtil.getInstance().getInt("startTime", 0));
        assertEquals(config.getAlertTag(), SpUtil.getInstance().getString("AlertText"));
        alert.findViewById(R.id.alert_ok).performClick();
        assertTrue(alert.isFinishing());
    }
}
