/*
 * Persists BookShelfRecordBean objects in a table holding only an autoincrementing integer id. It
 * supplies the statement-binding, row-reading and key methods that greenDAO's AbstractDao calls.
 * An insert with a null id lets SQLite choose the key, and updateKeyAfterInsert copies it into the
 * entity so that getKey and hasKey see it afterwards.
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

import yl.novel.dzsydq.model.bean.BookShelfRecordBean;

/**
 * DAO for table "BOOK_SHELF_RECORD_BEAN" (book shelf records).
 */
public class BookShelfRecordBeanDao extends AbstractDao<BookShelfRecordBean, Long> {
    public static final String TABLENAME = "BOOK_SHELF_RECORD_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 is the first bind parameter (index 1) and the cursor column at offset, and it
         * is marked as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public BookShelfRecordBeanDao(DaoConfig config) { super(config); }

    public BookShelfRecordBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOK_SHELF_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfRecordBean entity) {
        // Clearing stops an id bound for an earlier entity from carrying over when this entity's
        // id is null.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfRecordBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public BookShelfRecordBean readEntity(Cursor cursor, int offset) {
        BookShelfRecordBean entity = new BookShelfRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookShelfRecordBean entity, int offset) {
        // A NULL column becomes a null Long rather than 0, so hasKey stays false for it.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookShelfRecordBean entity, long rowId) {
        // After this call the entity holds the SQLite row id, and the same value is returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookShelfRecordBean entity) { return entity != null ? entity.getId() : null; }

    @Override
    public boolean hasKey(BookShelfRecordBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
