/*
 * Tests the screens reached from the main screen's me tab (task center, sign-in, recharge and
 * feedback) against TestServer. Most tests log a user in with TestServer.login and read balances
 * straight from the server through coins(uid), comparing values before and after an action. main()
 * opens MainActivity on tab 2, and open() clicks an entry, checks the started intent's target and
 * builds that activity from it. Both record each controller in opened so tearDown can destroy it.
 * Missions are found by their title in either task list through button(), and clicking the
 * button's parent row triggers the mission's action.
 */
package yl.novel.dzsydq.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.util.SpUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the me tab: task center, sign-in, recharge and feedback against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {
    /**
     * Every controller this class builds, in build order, kept so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Screens left alive would keep receiving the bus events of later tests. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Follows the lifecycle order, so each resumed screen is paused and stopped before it
            // is destroyed.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheMissionsAndClaimingAddsTheRewardAndReloads() throws Exception {
        // login returns the user id, used both for balance lookups and as the prefix of preference
        // keys.
        int uid = TestServer.login("13913130002");
        // Element 1 of coins is taken as the coupon count; after the claim it must be exactly 50
        // higher, for example 100 before and 150 after.
        int coupons = TestServer.server().coins(uid)[1];
        TaskCenterActivity task = openTasks();
        assertEquals(Arrays.asList("充值满30元", "分享好友", "完善资料", "五星好评"), titles(task, R.id.task_center_welfare_rv));
        assertEquals(Arrays.asList("每日签到", "阅读满30分钟", "阅读满60分钟", "阅读满120分钟"), titles(task, R.id.task_center_daily_rv));
        // The review pays only once the user has been to the market.
        assertEquals("去完成", button(task, "五星好评").getText().toString());
        ((View) button(task, "五星好评").getParent()).performClick();
        // An unfinished review mission does not pay; its row click only starts a market intent for
        // this package.
        Intent market = shadowOf(task).getNextStartedActivity();
        assertEquals("market://details?id=yl.novel.dzsydq", market.getDataString());

        // For this user the profile mission is already claimable, labelled 领取.
        assertEquals("领取", button(task, "完善资料").getText().toString());
        ((View) button(task, "完善资料").getParent()).performClick();
        // A claimed welfare mission leaves the list, so the reload shows three titles instead of
        // four.
        TestServer.waitUntil(() -> titles(task, R.id.task_center_welfare_rv).equals(Arrays.asList("充值满30元", "分享好友", "五星好评")));
        assertEquals(coupons + 50, TestServer.server().coins(uid)[1]);
        assertEquals("完善奖励 +50", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClaimedReadingMissionShowsDone() throws Exception {
        int uid = TestServer.login("13913130008");
        // Presets this user's read time to 31 * 60 = 1860, which the following assertion expects
        // to make the 30-minute reading mission claimable.
        SpUtil.getInstance().putLong(uid + "end_read_time", 31 * 60);
        // Today's date in yyyy-MM-dd under the user's read-date key, so the stored read time
        // counts for today.
        SpUtil.getInstance().put(uid + "_read_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        TaskCenterActivity task = openTasks();
        assertEquals("领取", button(task, "阅读满30分钟").getText().toString());
        ((View) button(task, "阅读满30分钟").getParent()).performClick();
        // The reward toast comes first; the label then changes to 已完成 after the list reloads.
        TestServer.waitUntil(() -> "阅读奖励 +10".equals(ShadowToast.getTextOfLatestToast()));
        // button() can return null while rows are rebound, so the wait checks for null before
        // reading the text.
        TestServer.waitUntil(() -> button(task, "阅读满30分钟") != null && "已完成".equals(button(task, "阅读满30分钟").getText().toString()));
    }

    @Test
    public void goReadShowsTheBookshelf() throws Exception {
        TestServer.login("13913130003");
        MainActivity main = main();
        // Opens the task center without openTasks, so it waits only for the reading row to exist.
        TaskCenterActivity task = open(main, R.id.rv_daily_tasks, TaskCenterActivity.class);
        TestServer.waitUntil(() -> button(task, "阅读满30分钟") != null);
        ((View) button(task, "阅读满30分钟").getParent()).performClick();
        // Runs the queued main-looper tasks so the finish and the tab switch have happened before
        // the checks.
        shadowOf(getMainLooper()).idle();
        // An unclaimed reading mission's action closes the task center and selects the bookshelf
        // tab on the main screen.
        assertTrue(task.isFinishing());
        assertTrue(main.findViewById(R.id.main_tab_bookshelf).isSelected());
    }

    @Test
    public void shareMakesTheShareMissionClaimable() throws Exception {
        TestServer.login("13913130004");
        TaskCenterActivity task = openTasks();
        assertEquals("去完成", button(task, "分享好友").getText().toString());
        ((View) button(task, "分享好友").getParent()).performClick();
        // The share completes through a callback posted to the main looper, after which the share
        // mission turns claimable.
        TestServer.waitUntil(() -> button(task, "分享好友") != null && "领取".equals(button(task, "分享好友").getText().toString()));
    }

    @Test
    public void signInAddsCoinsOnceAndRefusesTheSecondTime() throws Exception {
        int uid = TestServer.login("13913130005");
        int coupons = TestServer.server().coins(uid)[1];
        SignInActivity sign = open(main(), R.id.rv_sign_in, SignInActivity.class);
        TextView state = sign.findViewById(R.id.sign_in_state);
        // The initial state comes from the server, so it is polled before submitting.
        TestServer.waitUntil(() -> "今日未签到".equals(state.getText().toString()));
        sign.findViewById(R.id.sign_in_submit).performClick();
        TestServer.waitUntil(() -> "今日已签到".equals(state.getText().toString()));
        // One successful sign-in adds 20 to element 1 of the balance.
        assertEquals(coupons + 20, TestServer.server().coins(uid)[1]);
        sign.findViewById(R.id.sign_in_submit).performClick();
        // A second sign-in on the same day is refused with a toast.
        TestServer.waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign-in leaves the balance where the first one put it, still +20.
        assertEquals(coupons + 20, TestServer.server().coins(uid)[1]);
    }

    @Test
    public void rechargeReportsUnpaidAndKeepsTheBalance() throws Exception {
        int uid = TestServer.login("13913130006");
        // Both balance elements are kept so the whole array can be compared after the unpaid
        // attempt.
        int[] before = TestServer.server().coins(uid);
        ReachergeActivity pay = open(main(), R.id.rv_instant_reacherge, ReachergeActivity.class);
        pay.findViewById(R.id.recharge_pay).performClick();
        TextView result = pay.findViewById(R.id.recharge_result);
        TestServer.waitUntil(() -> result.getText().toString().startsWith("支付未完成"));
        assertArrayEquals(before, TestServer.server().coins(uid));
        // The screen shows element 0 of the balance followed by 币.
        assertEquals(before[0] + "币", ((TextView) pay.findViewById(R.id.recharge_total_coin)).getText().toString());
    }

    @Test
    public void feedbackWithTextReachesTheServerAndEmptyIsRefused() {
        FeedbackActivity feedback = open(main(), R.id.rv_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.feedback_submit).performClick();
        // An empty content field is refused with a toast and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("字太小了");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("qq 10001");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // A method reference serves as the wait condition; the screen finishes only after the
        // server accepts the feedback.
        TestServer.waitUntil(feedback::isFinishing);
        // The server keeps each feedback as content and contact joined by "|".
        assertTrue(TestServer.server().feedback().contains("字太小了|qq 10001"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadShowsTheErrorState() throws Exception {
        TestServer.login("13913130007");
        // Two passes: first the server property points at an unreachable loopback address, then
        // TestServer is started in its broken mode; both must end in the same error text.
        for (boolean unreadable : new boolean[]{false, true}) {
            if (unreadable) {
                TestServer.startBroken();
            } else {
                System.setProperty("novel.server", "http://127.0.0.1:1");
            }
            TaskCenterActivity task = open(main(), R.id.rv_daily_tasks, TaskCenterActivity.class);
            // The status text is child 1 of the task center's refresh layout.
            TextView state = (TextView) ((ViewGroup) task.findViewById(R.id.task_center_refresh)).getChildAt(1);
            TestServer.waitUntil(() -> "加载失败，点击重新加载".equals(state.getText().toString()));
        }
    }

    /** The main screen on its me tab. */
    private MainActivity main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Registered before setup, so tearDown also reaches screens whose checks fail later.
        opened.add(controller);
        MainActivity main = controller.setup().get();
        // Tab 2 is the me tab, whose entries open() clicks.
        main.selectTab(2);
        return main;
    }

    private <T extends Activity> T open(MainActivity main, int entry, Class<T> type) {
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The target class is checked before building, so a wrong entry fails here and not in a
        // later cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the new screen the same extras the main screen
        // sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The task center from the me tab, once its missions are shown. */
    private TaskCenterActivity openTasks() {
        TaskCenterActivity task = open(main(), R.id.rv_daily_tasks, TaskCenterActivity.class);
        // Four welfare rows mean the missions have loaded and been bound.
        TestServer.waitUntil(() -> titles(task, R.id.task_center_welfare_rv).size() == 4);
        return task;
    }

    private static List<String> titles(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.task_center_title)).getText().toString());
        }
        return titles;
    }

    /** The button text of the mission with this title, null when it is not shown. */
    private static TextView button(Activity activity, String title) {
        // The welfare list is searched before the daily list, and the first title match wins.
        for (int listId : new int[]{R.id.task_center_welfare_rv, R.id.task_center_daily_rv}) {
            RecyclerView list = activity.findViewById(listId);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (title.equals(((TextView) row.findViewById(R.id.task_center_title)).getText().toString())) {
                    return row.findViewById(R.id.task_center_btn_text);
                }
            }
        }
        // Null while no shown row has this title, which callers check for inside their waits.
        return null;
    }
}
