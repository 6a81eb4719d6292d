/*
 * Persists chapter download tasks keyed by a text task name, each holding an optional book id and
 * three integers for current chapter, last chapter and status. AbstractDao calls bindValues to
 * write the fields in column order and readEntity to rebuild a task from consecutive cursor
 * columns. The key is the task name set by the caller, so a task without one fails on the NOT NULL
 * primary key, and updateKeyAfterInsert simply returns the name.
 */
package yl.novel.dzsydq.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import yl.novel.dzsydq.model.bean.DownloadTaskBean;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN" (chapter download tasks).
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, String> {
    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    public static class Properties {
        /**
         * Ordinals 0 to 4 match bind indexes 1 to 5 and cursor columns offset to offset+4.
         */
        public static final Property TaskName = new Property(0, String.class, "taskName", true, "TASK_NAME");
        public static final Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property CurrentChapter = new Property(2, int.class, "currentChapter", false, "CURRENT_CHAPTER");
        public static final Property LastChapter = new Property(3, int.class, "lastChapter", false, "LAST_CHAPTER");
        public static final Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    public DownloadTaskBeanDao(DaoConfig config) { super(config); }

    public DownloadTaskBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\" (" +
                "\"TASK_NAME\" TEXT PRIMARY KEY NOT NULL, " +
                "\"BOOK_ID\" TEXT, " +
                "\"CURRENT_CHAPTER\" INTEGER NOT NULL, " +
                "\"LAST_CHAPTER\" INTEGER NOT NULL, " +
                "\"STATUS\" INTEGER NOT NULL)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // Without clearing, a null book id would leave the book id from an earlier bind on this
        // statement at index 2.
        stmt.clearBindings();
        if (entity.getTaskName() != null) stmt.bindString(1, entity.getTaskName());
        if (entity.getBookId() != null) stmt.bindString(2, entity.getBookId());
        // The three int fields are primitives, so they are always bound and never NULL, as the NOT
        // NULL columns require.
        stmt.bindLong(3, entity.getCurrentChapter());
        stmt.bindLong(4, entity.getLastChapter());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    /**
     * A NULL key column yields null through getString, so no isNull check is needed.
     */
    @Override
    public String readKey(Cursor cursor, int offset) { return cursor.getString(offset); }

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        DownloadTaskBean entity = new DownloadTaskBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        // For offset 0, the task name, book id, current chapter, last chapter and status come from
        // columns 0 to 4 in that order.
        entity.setTaskName(cursor.getString(offset));
        entity.setBookId(cursor.getString(offset + 1));
        entity.setCurrentChapter(cursor.getInt(offset + 2));
        entity.setLastChapter(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    /**
     * The SQLite row id is not used; the key stays whatever task name the entity carried.
     */
    @Override
    protected final String updateKeyAfterInsert(DownloadTaskBean entity, long rowId) { return entity.getTaskName(); }

    @Override
    public String getKey(DownloadTaskBean entity) { return entity != null ? entity.getTaskName() : null; }

    /**
     * Throws NullPointerException on a null entity.
     */
    @Override
    public boolean hasKey(DownloadTaskBean entity) { return entity.getTaskName() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
