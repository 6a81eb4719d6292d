/*
 * Two Robolectric tests on the local book database. One writes a shelf book, a reading record and
 * three searches through the BookRecordManager singleton. It reads them back through a second,
 * separately opened session on the same database name, so the checks see stored rows and not the
 * manager's objects. The other inserts a row, calls the dev helper's upgrade one version past the
 * schema, and checks that the table is empty but still usable afterward.
 */
package yl.novel.dzsydq.model.local;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.model.gen.BookDaoMaster;
import yl.novel.dzsydq.model.gen.BookDaoSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local store keeps its rows across sessions; DevOpenHelper's upgrade starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRecordManagerTest {

    private static CollBookBean book(String id) {
        CollBookBean book = new CollBookBean();
        book.set_id(id);
        book.setTitle("书" + id);
        book.setIsUpdate(true);
        return book;
    }

    @Test
    public void shelfBookRecordAndSearchesSurviveANewSession() {
        BookRecordManager manager = BookRecordManager.getInstance();
        manager.saveCollBook(book("b1"));
        BookRecordBean record = new BookRecordBean();
        record.setBookId("b1");
        record.setChapter(4);
        manager.saveBookRecord(record);
        // Each save gets a larger time, so the searches carry times 1, 2 and 3 and the second "a"
        // is the newest.
        long time = 1;
        for (String text : new String[]{"a", "b", "a"}) {
            SearchRecordBean search = new SearchRecordBean();
            search.setSearchContent(text);
            search.setTime(time++);
            manager.saveSearchRecord(search);
        }

        BookDaoSession session = BookDaoMaster.newDevSession(RuntimeEnvironment.getApplication(), BookRecordManager.DB_NAME);
        CollBookBean stored = session.getCollBookBeanDao().load("b1");
        assertEquals("书b1", stored.getTitle());
        assertTrue(stored.getIsUpdate());
        assertEquals(4, session.getBookRecordBeanDao().load("b1").getChapter());
        // Three saves leave two rows because "a" was stored twice.
        assertEquals(2, session.getSearchRecordBeanDao().count());
        // The repeated search replaced the older one and comes first.
        List<SearchRecordBean> history = manager.getSearchRecords();
        assertEquals("a", history.get(0).getSearchContent());
        assertEquals("b", history.get(1).getSearchContent());
    }

    @Test
    public void devOpenHelperUpgradeDropsAndRecreatesTables() {
        BookDaoMaster.DevOpenHelper helper = new BookDaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "upgrade.db");
        Database db = helper.getWritableDb();
        new BookDaoMaster(db).newSession().getCollBookBeanDao().insert(book("b1"));

        // Calling onUpgrade directly on the open database simulates a version bump without
        // reopening the file.
        helper.onUpgrade(db, BookDaoMaster.SCHEMA_VERSION, BookDaoMaster.SCHEMA_VERSION + 1);

        BookDaoSession session = new BookDaoMaster(db).newSession();
        assertNull(session.getCollBookBeanDao().load("b1"));
        session.getCollBookBeanDao().insert(book("b2"));
        // A count of 1 after inserting b2 shows that the recreated table started empty.
        assertEquals(1, session.getCollBookBeanDao().count());
    }
}
