/*
 * Opens book 1001 in the reader against the local test server. A saved reading record picks the
 * first chapter by zero-based index, so open(2) lands on chapter 3, which is the first VIP
 * chapter. Tests that buy chapters first log in a new user, each with its own phone number, so
 * every test starts with a fresh balance on the server. Each test then polls the main looper until
 * the page text, the buy panel or a toast shows the expected state.
 */
package yl.novel.dzsydq.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.util.SpUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading stand-in book 1001 (chapters 1-2 free, 3-4 VIP at 20 coins each).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    private ActivityController<ReadActivity> controller;
    private ReadActivity reader;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Logs a new user in on the stand-in (0 coins; 100 书券 with the new-user reward). */
    private static int login(String phone, boolean reward) throws Exception {
        // The reward is posted by user id only when asked for, and it gives the account 100 书券 to
        // pay with.
        int id = TestServer.login(phone);
        if (reward) {
            TestServer.post("http://api.novelapp.example/novel/newuserreward", "userid", String.valueOf(id));
        }
        return id;
    }

    private void open(int chapter) {
        BookRecordBean record = new BookRecordBean();
        record.setBookId("1001");
        record.setChapter(chapter);
        // The reader reads this record to choose its first chapter, so the record must be written
        // before the activity is built.
        BookRecordManager.getInstance().saveBookRecord(record);
        CollBookBean book = new CollBookBean();
        book.set_id("1001");
        book.setTitle("都市逍遥医仙");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("extra_coll_book", book).putExtra("extra_is_collected", false);
        // setup() runs create, start and resume, and the controller is kept so a test can pause
        // the screen later.
        controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        reader = controller.get();
    }

    private void waitForText(String start) {
        // Content arrives asynchronously, so this check polls until the page text begins with the
        // expected opening.
        TestServer.waitUntil(() -> ((TextView) reader.findViewById(R.id.read_tv_text)).getText().toString().startsWith(start));
    }

    private View buyPanel() {
        return reader.findViewById(R.id.read_buy_panel);
    }

    private void waitForPanelAndBuyThisChapter() {
        TestServer.waitUntil(() -> buyPanel().getVisibility() == View.VISIBLE);
        TextView option = (TextView) ((LinearLayout) reader.findViewById(R.id.read_ll_buy_options)).getChildAt(0);
        // VIP chapters cost 20, and the first option buys only this chapter.
        assertTrue(option.getText().toString().startsWith("购买本章  20书币"));
        option.performClick();
    }

    @Test
    public void chaptersShowTheirTextAndTheNextSavesThePosition() {
        open(0);
        waitForText("暴雨夜，陈凡");
        assertEquals("第一章 古玉", ((TextView) reader.findViewById(R.id.read_tv_title)).getText().toString());
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        waitForText("医院走廊里");
        // Moving to the next chapter saves index 1 in the record.
        assertEquals(1, BookRecordManager.getInstance().getBookRecord("1001").getChapter());
    }

    @Test
    public void buyingAVipChapterTakesTheCoinsAndShowsIt() throws Exception {
        int id = login("13900090001", true);
        open(2);
        TestServer.waitUntil(() -> buyPanel().getVisibility() == View.VISIBLE);
        assertEquals("余额：0书币  100书券", ((TextView) reader.findViewById(R.id.read_tv_balance)).getText().toString());
        waitForPanelAndBuyThisChapter();
        waitForText("第二天，老人的孙女");
        // The account starts with 0 coins and 100 书券, and the one 20-unit chapter is paid from the
        // 书券: 100 - 20 = 80, while coins stay at 0.
        assertArrayEquals(new int[]{0, 80}, TestServer.server().coins(id));
        assertEquals("a purchase that went through reports no failure", 0, ShadowToast.shownToastCount());
    }

    @Test
    public void tooFewCoinsSaysSo() throws Exception {
        // There is no reward here, so the account has nothing to pay the 20 with.
        login("13900090002", false);
        open(2);
        waitForPanelAndBuyThisChapter();
        TestServer.waitUntil(() -> "书币不足，请充值后购买".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void autoBuyBuysWithoutThePanel() throws Exception {
        int id = login("13900090003", true);
        // Setting the book-id key turns auto-buy on, so opening chapter 3 pays for it without
        // showing the panel.
        SpUtil.getInstance().put("1001", true);
        open(2);
        waitForText("第二天，老人的孙女");
        assertEquals(View.GONE, buyPanel().getVisibility());
        assertArrayEquals(new int[]{0, 80}, TestServer.server().coins(id));
    }

    @Test
    public void readingTimeIsRecorded() {
        open(0);
        // Advances the main looper clock by 90 s without waiting in real time, and pausing then
        // stores the reading time, which must be at least 90.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90));
        controller.pause();
        assertTrue(SpUtil.getInstance().getLong("0end_read_time", 0) >= 90);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SpUtil.getInstance().getString("0_read_date"));
    }

    @Test
    public void leavingAnUnshelvedBookOffersTheShelf() {
        open(0);
        reader.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button puts the book on the shelf: the screen finishes with
        // result_is_collected set to true, and the book is saved with its title.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(reader.isFinishing());
        assertTrue(shadowOf(reader).getResultIntent().getBooleanExtra("result_is_collected", false));
        assertEquals("都市逍遥医仙", BookRecordManager.getInstance().getCollBook("1001").getTitle());
    }
}
