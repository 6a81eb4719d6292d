/*
 * greenDAO mapping of BookChapterBean to a six-column table. Each property's ordinal is also its
 * column position in CREATE TABLE and its cursor offset in readEntity, while the bind index is
 * ordinal plus one. An entity is written through bindValues and read back through readEntity in
 * that same order. Inserting writes the generated row id back into the entity.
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

import yl.novel.dzsydq.model.bean.BookChapterBean;

/**
 * DAO for table "BOOK_CHAPTER_BEAN" (books' chapter lists).
 */
public class BookChapterBeanDao extends AbstractDao<BookChapterBean, Long> {
    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    public static class Properties {
        /**
         * Ordinals 0 to 5 must stay in step with the column order below and with the offsets used
         * in readEntity. Reordering only one of them would shift every later value.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Link = new Property(3, String.class, "link", false, "LINK");
        public static final Property Unreadble = new Property(4, boolean.class, "unreadble", false, "UNREADBLE");
        public static final Property IsVip = new Property(5, int.class, "isVip", false, "IS_VIP");
    }

    public BookChapterBeanDao(DaoConfig config) { super(config); }

    public BookChapterBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The text columns accept NULL. UNREADBLE and IS_VIP are NOT NULL because they come from
        // primitive fields that are always bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"BOOK_ID\" TEXT, " +
                "\"TITLE\" TEXT, " +
                "\"LINK\" TEXT, " +
                "\"UNREADBLE\" INTEGER NOT NULL, " +
                "\"IS_VIP\" INTEGER NOT NULL)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // Clearing first means a null id, bookId, title or link is left unbound and stored as
        // NULL, not as the previous row's value. A null id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getBookId() != null) stmt.bindString(2, entity.getBookId());
        if (entity.getTitle() != null) stmt.bindString(3, entity.getTitle());
        if (entity.getLink() != null) stmt.bindString(4, entity.getLink());
        // The boolean is stored as 1 or 0.
        stmt.bindLong(5, entity.getUnreadble() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsVip());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        BookChapterBean entity = new BookChapterBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // getString returns null for a NULL column, so null strings come back as null.
        entity.setBookId(cursor.getString(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setLink(cursor.getString(offset + 3));
        // Any nonzero stored value reads as true, so 1 and 2 both give true.
        entity.setUnreadble(cursor.getShort(offset + 4) != 0);
        entity.setIsVip(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // Copies the generated row id into the entity, so for example rowId 12 lets a later update
        // target row 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookChapterBean entity) { return entity != null ? entity.getId() : null; }

    /**
     * Unlike getKey, this does not check for a null entity.
     */
    @Override
    public boolean hasKey(BookChapterBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
