/*
 * greenDAO mapping of BookCommentBean to a table holding only its key. createTable and dropTable
 * issue the DDL. bindValues and readEntity move the id between the entity and SQLite, and an
 * insert writes the assigned row id back into the entity.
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

import yl.novel.dzsydq.model.bean.BookCommentBean;

/**
 * DAO for table "BOOK_COMMENT_BEAN" (book comments).
 */
public class BookCommentBeanDao extends AbstractDao<BookCommentBean, Long> {
    public static final String TABLENAME = "BOOK_COMMENT_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 makes this the first cursor column and binding index 1. The flag true marks it
         * as the key, stored in column "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public BookCommentBeanDao(DaoConfig config) { super(config); }

    public BookCommentBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The optional IF NOT EXISTS lets callers run this against a database that may already
        // have the table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOK_COMMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_COMMENT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCommentBean entity) {
        // Bindings are cleared so that a null id stays unbound. SQLite then stores NULL in the key
        // column, and AUTOINCREMENT turns that into a fresh id.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCommentBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public BookCommentBean readEntity(Cursor cursor, int offset) {
        BookCommentBean entity = new BookCommentBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookCommentBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookCommentBean entity, long rowId) {
        // The inserted row id becomes the entity's id, so for example after rowId 3 the entity
        // refers to row 3 from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookCommentBean entity) { return entity != null ? entity.getId() : null; }

    /**
     * Unlike getKey, this does not check for a null entity.
     */
    @Override
    public boolean hasKey(BookCommentBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
