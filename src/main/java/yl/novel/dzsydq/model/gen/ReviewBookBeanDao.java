/*
 * Persists ReviewBookBean objects in a table holding only an autoincrementing integer primary key.
 * It provides the methods greenDAO's AbstractDao calls to fill statements, turn cursor rows into
 * entities and obtain keys. SQLite assigns the key when a null-id entity is inserted, and
 * updateKeyAfterInsert writes it back so later updates and deletes target the new row.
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

import yl.novel.dzsydq.model.bean.ReviewBookBean;

/**
 * DAO for table "REVIEW_BOOK_BEAN" (reviewed books).
 */
public class ReviewBookBeanDao extends AbstractDao<ReviewBookBean, Long> {
    public static final String TABLENAME = "REVIEW_BOOK_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 corresponds to bind index 1 and cursor column offset, and the flag true marks
         * it as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ReviewBookBeanDao(DaoConfig config) { super(config); }

    public ReviewBookBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"REVIEW_BOOK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REVIEW_BOOK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReviewBookBean entity) {
        stmt.clearBindings();
        // Clearing first ensures a null id binds as NULL rather than keeping a value from an
        // earlier use of this statement.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReviewBookBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public ReviewBookBean readEntity(Cursor cursor, int offset) {
        ReviewBookBean entity = new ReviewBookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReviewBookBean entity, int offset) {
        // A NULL column is read as a null Long, not 0, so hasKey reports false for it.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReviewBookBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReviewBookBean entity) { return entity != null ? entity.getId() : null; }

    /**
     * Dereferences the entity directly, so a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(ReviewBookBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
