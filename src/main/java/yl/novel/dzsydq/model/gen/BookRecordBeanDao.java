/*
 * Stores one reading position per book: a text book id as the primary key, plus chapter and
 * page-position integers. It provides the hooks AbstractDao uses to bind, read and identify rows.
 * Because the key comes from the entity rather than from SQLite, updateKeyAfterInsert ignores the
 * row id and returns the book id, so the caller must set the id before inserting.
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

import yl.novel.dzsydq.model.bean.BookRecordBean;

/**
 * DAO for table "BOOK_RECORD_BEAN" (reading progress, one row per book).
 */
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, String> {
    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 match bind indexes 1, 2 and 3 in bindValues and cursor columns
         * offset, offset+1 and offset+2 in readEntity; all three must change together.
         */
        public static final Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public static final Property Chapter = new Property(1, int.class, "chapter", false, "CHAPTER");
        public static final Property PagePos = new Property(2, int.class, "pagePos", false, "PAGE_POS");
    }

    public BookRecordBeanDao(DaoConfig config) { super(config); }

    public BookRecordBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOK_RECORD_BEAN\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL, " +
                "\"CHAPTER\" INTEGER NOT NULL, " +
                "\"PAGE_POS\" INTEGER NOT NULL)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        stmt.clearBindings();
        // A null book id leaves parameter 1 unbound, and the NOT NULL primary key constraint then
        // rejects the row.
        if (entity.getBookId() != null) stmt.bindString(1, entity.getBookId());
        // The int fields are widened to long for binding; as primitives they are never null,
        // matching the NOT NULL columns.
        stmt.bindLong(2, entity.getChapter());
        stmt.bindLong(3, entity.getPagePos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    /**
     * getString already yields null for a NULL column, so no isNull check is needed.
     */
    @Override
    public String readKey(Cursor cursor, int offset) { return cursor.getString(offset); }

    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        BookRecordBean entity = new BookRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        // With offset 3, for example, the book id comes from column 3, the chapter from column 4
        // and the page position from column 5.
        entity.setBookId(cursor.getString(offset));
        entity.setChapter(cursor.getInt(offset + 1));
        entity.setPagePos(cursor.getInt(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(BookRecordBean entity, long rowId) { return entity.getBookId(); }

    @Override
    public String getKey(BookRecordBean entity) { return entity != null ? entity.getBookId() : null; }

    @Override
    public boolean hasKey(BookRecordBean entity) { return entity.getBookId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
