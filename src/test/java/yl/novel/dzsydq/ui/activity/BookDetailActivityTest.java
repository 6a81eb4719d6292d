/*
 * Opens BookDetailActivity for a book id passed as an intent extra. It runs the main looper until
 * either the title or the error state shows, because loading goes through the test server. Book
 * 1001 is expected to exist there with a fixed title, author and three recommendations, and 9999
 * is expected not to. The shelf tests toggle the same button from both starting states and check
 * both the database, through the BookRecordManager singleton, and the button's label.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail of a stand-in book, the shelf buttons, start reading, the error state.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens the detail of the book and waits until it is shown or the error state is. */
    private static BookDetailActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("extra_book_id", bookId);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Waiting for either outcome keeps a failed load from running into the 10 s timeout, and
        // the caller's assertions then tell the cases apart.
        TestServer.waitUntil(() -> activity.mTvTitle.getText().length() > 0 || showsError(activity));
        return activity;
    }

    static boolean showsError(BookDetailActivity activity) {
        // Relies on the refresh layout's second child being the state TextView. A layout change
        // there turns this into a ClassCastException or a wrong answer.
        TextView state = (TextView) activity.mRefreshLayout.getChildAt(1);
        return state.getVisibility() == View.VISIBLE && state.getText().toString().startsWith("加载失败");
    }

    @Test
    public void showsTheBook() {
        BookDetailActivity activity = open("1001");
        assertEquals("都市逍遥医仙", activity.mTvTitle.getText().toString());
        assertEquals("林默", activity.mTvAuthor.getText().toString());
        assertEquals(3, activity.recomAdapter.getItemCount());
    }

    @Test
    public void addToShelfStoresTheBook() {
        BookDetailActivity activity = open("1001");
        activity.addBookshelf.performClick();
        assertEquals("都市逍遥医仙", BookRecordManager.getInstance().getCollBook("1001").getTitle());
        assertEquals(activity.getString(R.string.nb_book_detail_give_up), activity.addBookshelfText.getText().toString());
    }

    @Test
    public void removeFromShelfDeletesTheBook() {
        CollBookBean book = new CollBookBean();
        book.set_id("1001");
        // Saving the book before opening makes the screen start in the on-shelf state, which the
        // 继续阅读 label confirms.
        BookRecordManager.getInstance().saveCollBook(book);
        BookDetailActivity activity = open("1001");
        assertEquals("继续阅读", activity.startReadText.getText().toString());
        activity.addBookshelf.performClick();
        assertNull(BookRecordManager.getInstance().getCollBook("1001"));
        assertEquals(activity.getString(R.string.nb_book_detail_chase_update), activity.addBookshelfText.getText().toString());
    }

    @Test
    public void startReadingOpensTheReader() {
        BookDetailActivity activity = open("1001");
        activity.startRead.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        // The reader receives the whole book as a serializable extra, so the check reads it back
        // and compares its id.
        CollBookBean book = (CollBookBean) started.getSerializableExtra("extra_coll_book");
        assertNotNull(book);
        assertEquals("1001", book.get_id());
    }

    @Test
    public void unknownBookShowsTheErrorState() {
        assertTrue(showsError(open("9999")));
    }
}
