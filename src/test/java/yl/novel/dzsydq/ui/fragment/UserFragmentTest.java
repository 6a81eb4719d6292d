/*
 * Tests the me tab of MainActivity (index 2) and the screens reached from it, against the local
 * test server: SMS-code login in LoginActivity, phone binding in RegisterActivity and logout in
 * PersonalCenterActivity. Login state lives in SpUtil preferences under is_login, ID, userid,
 * UserTel and NickName, and the tests read these to see what each screen stored. Valid codes are
 * taken from the server's record of the last SMS sent to a number, and wrong ones are built to
 * differ from it.
 */
package yl.novel.dzsydq.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.ui.activity.LoginActivity;
import yl.novel.dzsydq.ui.activity.MainActivity;
import yl.novel.dzsydq.ui.activity.PersonalCenterActivity;
import yl.novel.dzsydq.ui.activity.RegisterActivity;
import yl.novel.dzsydq.util.SpUtil;

/** The me tab, login, binding a phone and logging out, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    /**
     * The same preferences instance the screens write, so assertions see their changes.
     */
    private final SpUtil prefs = SpUtil.getInstance();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void loggedOutShowsPlaceholdersAndRefusesRefresh() throws Exception {
        // While logged out, the name shows a placeholder and the login entry is visible.
        MainActivity main = openMeTab();
        assertEquals("点击登录", text(main, R.id.user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_enter_login_page).getVisibility());
        SwipeRefreshLayout refresh = main.findViewById(R.id.user_swipe_refresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called, since no swipe is simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // A refused refresh ends the spinner at once instead of leaving it running.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void logsInWithTheSmsCodeAndRefusesAWrongOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = "13800120001";
        ((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
        login.findViewById(R.id.ll_login_getcode).performClick();
        // The code button is disabled once the request is sent, so after this wait the server
        // holds a code for the phone.
        TestServer.waitUntil(() -> !login.findViewById(R.id.ll_login_getcode).isEnabled());
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("000000".equals(TestServer.server().lastSmsCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.ll_login_common).performClick();
        TestServer.waitUntil(() -> login.findViewById(R.id.ll_login_error).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误或已过期", text(login, R.id.login_error_text));

        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(TestServer.server().lastSmsCode(phone));
        login.findViewById(R.id.ll_login_common).performClick();
        // With the right code the login screen finishes and stores the login flag, the phone and a
        // positive user ID.
        TestServer.waitUntil(login::isFinishing);
        assertTrue(prefs.getBoolean("is_login", false));
        assertEquals(phone, prefs.getString("UserTel"));
        assertTrue(prefs.getInt("ID", 0) > 0);
    }

    @Test
    public void meTabShowsTheCoinsOfTheStandIn() throws Exception {
        // TestServer.login leaves a logged-in user in the preferences and returns its server id.
        int uid = TestServer.login("13800120002");
        // Claims the new-user reward directly, so the coin totals the tab shows include it.
        TestServer.post("http://api.novelapp.example/novel/newuserreward", "userid", uid + "");
        MainActivity main = openMeTab();
        // coins[0] is shown with 币 and coins[1] with 券. The coupons are awaited because the tab
        // loads them after opening.
        int[] coins = TestServer.server().coins(uid);
        TestServer.waitUntil(() -> (coins[1] + "券").equals(text(main, R.id.user_read_coupons)));
        assertEquals(coins[0] + "币", text(main, R.id.user_total_coin));
        assertEquals(prefs.getString("NickName"), text(main, R.id.user_name));
    }

    @Test
    public void meTabReportsAnAnswerItCannotRead() throws Exception {
        TestServer.login("13800120008");
        // The user is logged in first so the tab asks the server on opening. The broken server's
        // unreadable answer is then reported by a toast.
        TestServer.startBroken();
        openMeTab();
        TestServer.waitUntil(() -> "刷新失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindsAPhoneAndLogsOut() throws Exception {
        String taken = "13800120005";
        // Logging in with this number first makes it belong to a user, so binding it to the next
        // user is refused.
        TestServer.login(taken);
        int uid = TestServer.login("13800120003");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_phone)).setText(taken);
        ((EditText) register.findViewById(R.id.register_code)).setText(TestServer.server().lastSmsCode(taken));
        register.findViewById(R.id.register_submit).performClick();
        // The error text starts with the server's code: 440 for a number that is already taken,
        // and 438 below for a wrong code.
        TestServer.waitUntil(() -> text(register, R.id.register_error).startsWith("440"));
        // A refused check or bind stores no user id.
        assertEquals(-1, prefs.getInt("userid", -1));
        String phone = "13800120004";
        ((EditText) register.findViewById(R.id.register_phone)).setText(phone);
        register.findViewById(R.id.register_get_code).performClick();
        TestServer.waitUntil(() -> TestServer.server().lastSmsCode(phone) != null);
        String code = TestServer.server().lastSmsCode(phone);
        ((EditText) register.findViewById(R.id.register_code)).setText("000000".equals(code) ? "111111" : "000000");
        register.findViewById(R.id.register_submit).performClick();
        TestServer.waitUntil(() -> text(register, R.id.register_error).startsWith("438"));
        // A refused bind leaves the logged-in ID unchanged.
        assertEquals(uid, prefs.getInt("ID", 0));
        assertEquals(-1, prefs.getInt("userid", -1));
        ((EditText) register.findViewById(R.id.register_code)).setText(code);
        register.findViewById(R.id.register_submit).performClick();
        // With the right code the screen finishes, stores the new phone, and sets userid to the
        // same id as ID.
        TestServer.waitUntil(register::isFinishing);
        assertEquals(phone, prefs.getString("UserTel"));
        assertEquals(uid, prefs.getInt("ID", 0));
        assertEquals(uid, prefs.getInt("userid", -1));

        // The personal center shows the bound phone and the user id read from the stored values.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals(phone, text(center, R.id.personal_center_user_tel));
        assertEquals(uid + "", text(center, R.id.personal_center_user_id));
        center.findViewById(R.id.personal_center_exit_login).performClick();
        // Confirming the dialog logs out, which clears is_login and resets ID to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(center::isFinishing);
        assertFalse(prefs.getBoolean("is_login", false));
        assertEquals(0, prefs.getInt("ID", 0));
    }

    @Test
    public void bindingReportsAFailedRequest() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_phone)).setText("13800120007");
        ((EditText) register.findViewById(R.id.register_code)).setText("123456");
        // Points the app at a local port with no server listening, so the bind request fails and
        // the 678 network message is shown.
        System.setProperty("novel.server", "http://127.0.0.1:1");
        register.findViewById(R.id.register_submit).performClick();
        TestServer.waitUntil(() -> text(register, R.id.register_error).equals("678:验证失败，请检查网络是否畅通"));
    }

    private static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the me tab.
        main.selectTab(2);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
