/*
 * Runs the main screen under Robolectric in two tests. The first flips the night switch and
 * rebuilds the screen from the intent it started, because BaseActivity reads shared_night_mode
 * only when a screen is created. The second sends Back twice and checks that only the second press
 * finishes the screen.
 */
package yl.novel.dzsydq.ui.activity;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The night switch restarts the main screen in the night theme; Back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Called before every test because start() sets novel.server again on each call, which
        // points HttpClient at the local test server.
        TestServer.start();
    }

    @Test
    public void nightSwitchRestartsInTheNightTheme() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 holds the day/night switch that the next line looks up.
        main.selectTab(2);
        ((Switch) main.findViewById(R.id.switch_day_night)).setChecked(true);
        // Runs the posted work so the restart has happened before the asserts.
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
        MainActivity night = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TypedValue model = new TypedValue();
        night.getTheme().resolveAttribute(R.attr.App_Theme_Model, model, true);
        assertEquals(1, model.data);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows a hint toast.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
