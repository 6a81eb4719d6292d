package yl.novel.dzsydq.model.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import yl.novel.dzsydq.AppApplication;
import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.ChapterInfoBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.bean.DownloadTaskBean;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.model.gen.BookChapterBeanDao;
import yl.novel.dzsydq.model.gen.BookDaoMaster;
import yl.novel.dzsydq.model.gen.BookDaoSession;
import yl.novel.dzsydq.model.gen.CollBookBeanDao;
import yl.novel.dzsydq.model.gen.SearchRecordBeanDao;

/**
 * The app's local store: shelf books, chapter lists, reading records, search history and download
 * tasks in the database, chapters in files under the cache dir
 * (&lt;cacheDir&gt;/book_cache/&lt;bookId&gt;/&lt;chapter title&gt;.nb).
 */
public class BookRecordManager {
    static final String DB_NAME = "novel_book.db";
    /** Folder of the chapter cache in the app's cache dir. */
    public static final String CACHE_DIR = "book_cache";

    private static BookRecordManager instance;
    private final AppApplication app;
    private final BookDaoSession session;

    private BookRecordManager(AppApplication app) {
        this.app = app;
        session = BookDaoMaster.newDevSession(app, DB_NAME);
    }

    public static synchronized BookRecordManager getInstance() {
        // A new application object (each Robolectric test has one) gets a session on its own files.
        if (instance == null || instance.app != AppApplication.getInstance()) {
            instance = new BookRecordManager(AppApplication.getInstance());
        }
        return instance;
    }

    public void saveCollBook(CollBookBean book) {
        session.getCollBookBeanDao().insertOrReplace(book);
    }

    /** The shelf entry of the book, null when it is not on the shelf. */
    public CollBookBean getCollBook(String bookId) {
        return session.getCollBookBeanDao().load(bookId);
    }

    /** Shelf books, the last read first. */
    public List<CollBookBean> getCollBooks() {
        return session.getCollBookBeanDao().queryBuilder().orderDesc(CollBookBeanDao.Properties.LastRead).list();
    }

    public void deleteCollBook(CollBookBean book) {
        session.getCollBookBeanDao().delete(book);
    }

    /** Replaces the stored chapter list of the chapters' book. */
    public void saveBookChapters(final List<BookChapterBean> chapters) {
        if (chapters.isEmpty()) {
            return;
        }
        session.runInTx(() -> {
            deleteBookChapters(chapters.get(0).getBookId());
            session.getBookChapterBeanDao().insertOrReplaceInTx(chapters);
        });
    }

    public List<BookChapterBean> getBookChapters(String bookId) {
        return session.getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .orderAsc(BookChapterBeanDao.Properties.Id).list();
    }

    public void deleteBookChapters(String bookId) {
        session.getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.getBookChapterBeanDao().detachAll();
    }

    public void saveBookRecord(BookRecordBean record) {
        session.getBookRecordBeanDao().insertOrReplace(record);
    }

    /** The book's reading progress, null when none is saved. */
    public BookRecordBean getBookRecord(String bookId) {
        return session.getBookRecordBeanDao().load(bookId);
    }

    public void deleteBookRecord(String bookId) {
        session.getBookRecordBeanDao().deleteByKey(bookId);
    }

    /** Saves a search; an older entry with the same text is replaced. */
    public void saveSearchRecord(SearchRecordBean record) {
        SearchRecordBeanDao dao = session.getSearchRecordBeanDao();
        dao.queryBuilder().where(SearchRecordBeanDao.Properties.SearchContent.eq(record.getSearchContent()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
        dao.insert(record);
    }

    /** Search history, the newest first. */
    public List<SearchRecordBean> getSearchRecords() {
        return session.getSearchRecordBeanDao().queryBuilder()
                .orderDesc(SearchRecordBeanDao.Properties.Time).list();
    }

    public void clearSearchRecords() {
        session.getSearchRecordBeanDao().deleteAll();
    }

    private static File bookDir(String bookId) {
        return new File(new File(AppApplication.getInstance().getCacheDir(), CACHE_DIR), bookId);
    }

    /** The cache file of a chapter; chapterKey is the chapter title. */
    public static File getChapterFile(String bookId, String chapterKey) {
        return new File(bookDir(bookId), chapterKey.replace('/', '_') + ".nb");
    }

    /** Writes a chapter to the cache; its fields are stored as given (encrypted). */
    public void saveChapter(String bookId, String chapterKey, ChapterInfoBean chapter) {
        File file = getChapterFile(bookId, chapterKey);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(chapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The cached chapter, null when it is not cached. */
    public ChapterInfoBean getChapter(String bookId, String chapterKey) {
        File file = getChapterFile(bookId, chapterKey);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ChapterInfoBean) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteChapterCache(String bookId) {
        File dir = bookDir(bookId);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    public List<DownloadTaskBean> getDownloadTasks() {
        return session.getDownloadTaskBeanDao().loadAll();
    }

    public void saveDownloadTask(DownloadTaskBean task) {
        session.getDownloadTaskBeanDao().insertOrReplace(task);
    }

    /** On logout: shelf books, chapter lists and reading records go. */
    public void clear() {
        session.getCollBookBeanDao().deleteAll();
        session.getBookChapterBeanDao().deleteAll();
        session.getBookRecordBeanDao().deleteAll();
    }
}
