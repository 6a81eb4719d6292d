/*
 * Drives the guide screen's sex and login pages against the test server. setUp builds a fresh
 * activity for each test and jumps the pager to the sex page. askCode types a phone number and
 * taps the get-code row. The login tests read the code the server recorded for a number, and each
 * test uses its own phone number, which keeps their server-side codes apart.
 */
package yl.novel.dzsydq.ui.activity;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.util.SpUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sex choice, SMS code and phone login on the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {
    private GuidePageActivity guide;

    @Before
    public void setUp() {
        TestServer.start();
        guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        // Swiped on to the sex choice page.
        guide.guidePageVp.setCurrentItem(2, false);
        // The jump above is made without animation, so the page changes at once, and idling here
        // runs any page work it posted.
        shadowOf(getMainLooper()).idle();
    }

    private TextView view(int id) {
        return guide.findViewById(id);
    }

    private void askCode(String phone) {
        view(R.id.et_login_username).setText(phone);
        guide.findViewById(R.id.ll_login_getcode).performClick();
    }

    @Test
    public void choosingASexStoresItAndShowsTheLoginPage() {
        guide.findViewById(R.id.guidepage_sex_female).performClick();
        // The female choice is stored as 1 under UserSex, and the pager moves on to the login page
        // at index 3.
        assertEquals(1, SpUtil.getInstance().getInt("UserSex", 0));
        assertEquals(3, guide.guidePageVp.getCurrentItem());
    }

    @Test
    public void codeIsSentOnlyForElevenCharacters() {
        // Ten digits are rejected locally with a toast before any request is made, while eleven
        // pass and start the countdown.
        askCode("1390006000");
        assertEquals("请先输入手机号或者长度不对", ShadowToast.getTextOfLatestToast());
        askCode("13900060001");
        TestServer.waitUntil(() -> view(R.id.tv_login_getcode).getText().toString().endsWith("秒后重新获取"));
        assertFalse(guide.findViewById(R.id.ll_login_getcode).isEnabled());
    }

    @Test
    public void loginWithTheSentCodeSavesTheUserAndOpensMain() {
        String phone = "13900060002";
        askCode(phone);
        // The code exists only after the server has answered the send request, so the test waits
        // for it before typing.
        TestServer.waitUntil(() -> TestServer.server().lastSmsCode(phone) != null);
        view(R.id.et_login_pwd).setText(TestServer.server().lastSmsCode(phone));
        guide.findViewById(R.id.ll_login_common).performClick();
        TestServer.waitUntil(() -> guide.isFinishing());
        SpUtil prefs = SpUtil.getInstance();
        assertTrue(prefs.getBoolean("is_login", false));
        assertTrue(prefs.getInt("ID", 0) > 0);
        assertEquals(phone, prefs.getString("UserTel"));
        assertEquals(1, prefs.getInt("IsNewUser", 0));
        assertFalse(prefs.getBoolean("isLaunchFrist", true));
        assertEquals(MainActivity.class.getName(), LaunchActivityTest.next(guide));
    }

    @Test
    public void wrongCodeShowsTheErrorRow() {
        // No code was requested for this number, so 000000 cannot match and the server answers
        // with an error.
        view(R.id.et_login_username).setText("13900060003");
        view(R.id.et_login_pwd).setText("000000");
        guide.findViewById(R.id.ll_login_common).performClick();
        TestServer.waitUntil(() -> guide.findViewById(R.id.ll_login_error).getVisibility() == View.VISIBLE);
        assertFalse(view(R.id.login_error_text).getText().toString().isEmpty());
        assertFalse(SpUtil.getInstance().getBoolean("is_login", false));
    }
}
