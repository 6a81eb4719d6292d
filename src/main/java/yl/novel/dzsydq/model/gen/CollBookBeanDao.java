/*
 * Stores shelf book entries in a nine-column table keyed by a text id. The title, author, intro,
 * cover and last chapter are nullable text fields; the last-read time and two flags are required
 * numbers. bindValues and readEntity convert each field by position, and the two booleans are
 * stored as the integers 1 and 0. The key is supplied by the entity, so updateKeyAfterInsert
 * returns it unchanged and the row id is not used.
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

import yl.novel.dzsydq.model.bean.CollBookBean;

/**
 * DAO for table "COLL_BOOK_BEAN" (shelf books; isCheck is not a column).
 */
public class CollBookBeanDao extends AbstractDao<CollBookBean, String> {
    public static final String TABLENAME = "COLL_BOOK_BEAN";

    public static class Properties {
        /**
         * Each ordinal n here pairs with bind index n+1 and cursor column offset+n; adding or
         * reordering a property means updating createTable, bindValues and readEntity together.
         */
        public static final Property _id = new Property(0, String.class, "_id", true, "_ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public static final Property ShortIntro = new Property(3, String.class, "shortIntro", false, "SHORT_INTRO");
        public static final Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public static final Property LastChapter = new Property(5, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * LAST_READ is a primitive long, so it is always bound and satisfies the NOT NULL column.
         */
        public static final Property LastRead = new Property(6, long.class, "lastRead", false, "LAST_READ");
        public static final Property IsUpdate = new Property(7, boolean.class, "isUpdate", false, "IS_UPDATE");
        public static final Property IsLimitFree = new Property(8, boolean.class, "isLimitFree", false, "IS_LIMIT_FREE");
    }

    public CollBookBeanDao(DaoConfig config) { super(config); }

    public CollBookBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COLL_BOOK_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL, " +
                "\"TITLE\" TEXT, " +
                "\"AUTHOR\" TEXT, " +
                "\"SHORT_INTRO\" TEXT, " +
                "\"COVER\" TEXT, " +
                "\"LAST_CHAPTER\" TEXT, " +
                "\"LAST_READ\" INTEGER NOT NULL, " +
                "\"IS_UPDATE\" INTEGER NOT NULL, " +
                "\"IS_LIMIT_FREE\" INTEGER NOT NULL)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Clearing matters because the five text fields bind only when non-null; a skipped field
        // must read as NULL, not as a leftover value.
        stmt.clearBindings();
        // A null id leaves the NOT NULL primary key unbound, so the insert is rejected.
        if (entity.get_id() != null) stmt.bindString(1, entity.get_id());
        if (entity.getTitle() != null) stmt.bindString(2, entity.getTitle());
        if (entity.getAuthor() != null) stmt.bindString(3, entity.getAuthor());
        if (entity.getShortIntro() != null) stmt.bindString(4, entity.getShortIntro());
        if (entity.getCover() != null) stmt.bindString(5, entity.getCover());
        if (entity.getLastChapter() != null) stmt.bindString(6, entity.getLastChapter());
        stmt.bindLong(7, entity.getLastRead());
        // Booleans are stored as integers: true binds 1 and false binds 0, which keeps the NOT
        // NULL columns filled.
        stmt.bindLong(8, entity.getIsUpdate() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsLimitFree() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBookBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public String readKey(Cursor cursor, int offset) { return cursor.getString(offset); }

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        CollBookBean entity = new CollBookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // getString returns null for NULL text columns, so a title left unbound on insert reads
        // back as null.
        entity.set_id(cursor.getString(offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setAuthor(cursor.getString(offset + 2));
        entity.setShortIntro(cursor.getString(offset + 3));
        entity.setCover(cursor.getString(offset + 4));
        entity.setLastChapter(cursor.getString(offset + 5));
        entity.setLastRead(cursor.getLong(offset + 6));
        // Any non-zero stored value reads as true; for example, a stored 1 gives isUpdate true and
        // a stored 0 gives false.
        entity.setIsUpdate(cursor.getShort(offset + 7) != 0);
        entity.setIsLimitFree(cursor.getShort(offset + 8) != 0);
    }

    /**
     * The rowId argument is ignored because the table's key is the string _id, not SQLite's row
     * id.
     */
    @Override
    protected final String updateKeyAfterInsert(CollBookBean entity, long rowId) { return entity.get_id(); }

    @Override
    public String getKey(CollBookBean entity) { return entity != null ? entity.get_id() : null; }

    /**
     * Throws NullPointerException for a null entity, unlike getKey, which returns null.
     */
    @Override
    public boolean hasKey(CollBookBean entity) { return entity.get_id() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
