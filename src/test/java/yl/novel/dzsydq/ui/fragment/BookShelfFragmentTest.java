/*
 * Exercises the bookshelf tab of MainActivity under Robolectric against the local test server.
 * Each test saves shelved books and reading records through the BookRecordManager singleton, then
 * opens the activity, then drives the shelf fragment's views and checks both the rows and the
 * stored data. Books must be saved before open() so the fragment loads them on creation. Every
 * view lookup idles the main looper first, so pending layouts and adapter updates have run before
 * a row is read.
 */
package yl.novel.dzsydq.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.ui.activity.MainActivity;
import yl.novel.dzsydq.ui.activity.ReadActivity;

/** The bookshelf tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {
    /**
     * This is the singleton the fragment also reads, so books saved here are the ones it shows
     * when the activity is built.
     */
    private final BookRecordManager manager = BookRecordManager.getInstance();
    private MainActivity activity;
    private BookShelfFragment shelf;

    @Before
    public void setUp() {
        // Started before every test so the activity's requests, such as the pull-to-refresh update
        // check, reach the test server.
        TestServer.start();
    }

    /** A shelved book read up to chapter (zero-based), last read at lastRead. */
    private void save(String id, String lastChapter, long lastRead, int chapter) {
        // The title is 书 plus the id, which the row assertions compare against. The record's
        // chapter is zero-based, so chapter 2 is shown as 第3章.
        CollBookBean book = new CollBookBean();
        book.set_id(id);
        book.setTitle("书" + id);
        book.setLastChapter(lastChapter);
        book.setLastRead(lastRead);
        manager.saveCollBook(book);
        BookRecordBean record = new BookRecordBean();
        record.setBookId(id);
        record.setChapter(chapter);
        // The record is keyed by the same id as the book; a book saved without calling save() has
        // no record at all.
        manager.saveBookRecord(record);
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shelf is the fragment tagged tab0. Idling afterwards lets its first load and layout
        // finish before any view is read.
        shelf = (BookShelfFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // looper is idled first. A position past the end fails here with a NullPointerException.
        return shelf.mRvContent.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void chooseSetting(int item) {
        // Opens the settings dialog and clicks an entry by index. These tests use 0 to enter edit
        // mode, 1 to switch to the list layout and 3 for an order that puts the book with the
        // smaller lastRead first.
        shelf.bookShelfSetBtn.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void booksShowInGridAndListWithTheirProgress() {
        // b1 has the larger lastRead, so it takes row 0 in the default order, and its chapter
        // index 2 reads 第3章.
        save("b1", "第九章", 200, 2);
        save("b2", "第三章", 100, 0);
        open();
        assertEquals(2, shelf.mRvContent.getAdapter().getItemCount());
        assertEquals("书b1", text(row(0), R.id.tv_book_name));
        assertEquals("阅读至第3章", text(row(0), R.id.bookshelf_sec_title));

        // In the list layout the progress moves to bookshelf_read_info, and the second line shows
        // the latest chapter instead.
        chooseSetting(1);
        assertEquals("阅读至第3章", text(row(0), R.id.bookshelf_read_info));
        assertEquals("更新至：第三章", text(row(1), R.id.bookshelf_sec_title));
        assertEquals("阅读至第1章", text(row(1), R.id.bookshelf_read_info));
    }

    @Test
    public void aBookWithoutProgressNeverShowsAnotherBooksProgress() {
        // b1 is saved without a record. After re-sorting, its row must show its own default of
        // chapter 1, not b2's chapter 3.
        save("b2", "c", 200, 2);
        CollBookBean unread = new CollBookBean();
        unread.set_id("b1");
        unread.setTitle("书b1");
        unread.setLastRead(100);
        manager.saveCollBook(unread);
        open();
        assertEquals("阅读至第3章", text(row(0), R.id.bookshelf_sec_title));
        chooseSetting(3);
        assertEquals("书b1", text(row(0), R.id.tv_book_name));
        assertEquals("阅读至第1章", text(row(0), R.id.bookshelf_sec_title));
    }

    @Test
    public void editCheckTwoAndDeleteLeavesTheOthers() throws Exception {
        save("b1", "c", 300, 0);
        save("b2", "c", 200, 1);
        save("b3", "c", 100, 2);
        // A cached chapter file for b1 lets the test check that deleting a book also removes its
        // downloaded chapters.
        File cached = BookRecordManager.getChapterFile("b1", "c1");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        open();

        // A long press enters edit mode, which shows the bottom bar and a checkbox on every row,
        // including the last one.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, shelf.mBottomEditOH.getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.bookshelf_grid_checkbox).getVisibility());
        // In edit mode a click toggles a row's check instead of opening the reader, so two clicks
        // make the count 删除(2).
        row(0).performClick();
        row(1).performClick();
        assertEquals("删除(2)", shelf.delText.getText().toString());
        shelf.delBook.performClick();

        // Only b3 is left. b1's record and cached chapter go with it, and edit mode ends after the
        // delete.
        assertEquals(1, shelf.mRvContent.getAdapter().getItemCount());
        assertEquals(1, manager.getCollBooks().size());
        assertEquals("b3", manager.getCollBooks().get(0).get_id());
        assertNull(manager.getBookRecord("b1"));
        assertFalse(cached.exists());
        assertEquals(View.GONE, shelf.mBottomEditOH.getVisibility());
    }

    @Test
    public void checkAllSelectsEveryBook() {
        save("b1", "c", 200, 0);
        save("b2", "c", 100, 0);
        open();
        chooseSetting(0);
        shelf.checkAllBtn.performClick();
        for (CollBookBean book : manager.getCollBooks()) {
            assertTrue(book.getIsCheck());
        }
        assertEquals("删除(2)", shelf.delText.getText().toString());
    }

    @Test
    public void pullToRefreshMarksABookWithANewChapterUpdated() throws Exception {
        save("1001", "第三章 名声渐起", 200, 0);
        save("1002", "第五章 同行", 100, 0);
        open();
        // No swipe gesture is simulated. Instead the refresh listener is read from
        // SwipeRefreshLayout's private mListener field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(shelf.mRefreshLayout)).onRefresh();
        // The toast reports exactly one updated book. waitUntil polls until the server's answers
        // have been handled.
        TestServer.waitUntil(() -> "1本书有更新".equals(ShadowToast.getTextOfLatestToast()));

        CollBookBean changed = manager.getCollBook("1001");
        assertTrue(changed.getIsUpdate());
        // The server gives 1001 a newer last chapter. 1002 gets no update and is marked
        // limited-free instead.
        assertEquals("第四章 风波", changed.getLastChapter());
        assertFalse(manager.getCollBook("1002").getIsUpdate());
        assertTrue(manager.getCollBook("1002").getIsLimitFree());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_book_update).getVisibility());
    }

    @Test
    public void lastReadAreaOpensTheReaderOnThatBookWhateverTheSort() {
        save("b1", "c", 100, 0);
        save("b2", "c", 300, 0);
        open();
        // This order puts b1 first, yet the last-read area still opens b2, the book with the
        // larger lastRead.
        chooseSetting(3);
        assertEquals("书b1", text(row(0), R.id.tv_book_name));
        shelf.mLastRead.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b2", ((CollBookBean) intent.getSerializableExtra("extra_coll_book")).get_id());
        // The reader is told that the book is already on the shelf.
        assertTrue(intent.getBooleanExtra("extra_is_collected", false));
    }

    @Test
    public void emptyShelfShowsTheEmptyState() {
        // With no books saved, the list and the last-read area are hidden and the empty view is
        // shown.
        open();
        assertEquals(View.VISIBLE, shelf.getView().findViewById(R.id.bookshelf_empty).getVisibility());
        assertEquals(View.GONE, shelf.mRvContent.getVisibility());
        assertEquals(View.GONE, shelf.mLastRead.getVisibility());
    }
}
