/*
 * Keeps search history rows, each with an autoincrementing integer id, the searched text and a
 * long time value. It provides the binding, reading and key hooks that AbstractDao drives. A new
 * record normally has a null id; SQLite assigns one on insert and updateKeyAfterInsert stores it
 * in the entity.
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

import yl.novel.dzsydq.model.bean.SearchRecordBean;

/**
 * DAO for table "SEARCH_RECORD_BEAN" (search history).
 */
public class SearchRecordBeanDao extends AbstractDao<SearchRecordBean, Long> {
    public static final String TABLENAME = "SEARCH_RECORD_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0, 1 and 2 correspond to bind indexes 1 to 3 and cursor columns offset to
         * offset+2.
         */
        public static final Property SearchContent = new Property(1, String.class, "searchContent", false, "SEARCH_CONTENT");
        public static final Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public SearchRecordBeanDao(DaoConfig config) { super(config); }

    public SearchRecordBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"SEARCH_CONTENT\" TEXT, " +
                "\"TIME\" INTEGER NOT NULL)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecordBean entity) {
        stmt.clearBindings();
        // Example: an entity with a null id, content "abc" and time 1000 binds NULL, "abc" and
        // 1000; SQLite then picks the id, say 7, which updateKeyAfterInsert writes back.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // Null search text is left as NULL, which the nullable SEARCH_CONTENT column accepts;
        // clearBindings above ensures no earlier text remains.
        if (entity.getSearchContent() != null) stmt.bindString(2, entity.getSearchContent());
        // The time is a primitive long, so it is always bound, matching the NOT NULL TIME column.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecordBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public SearchRecordBean readEntity(Cursor cursor, int offset) {
        SearchRecordBean entity = new SearchRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecordBean entity, int offset) {
        // Only the id needs the isNull check; a NULL text column already reads as null through
        // getString.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSearchContent(cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchRecordBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRecordBean entity) { return entity != null ? entity.getId() : null; }

    /**
     * Throws NullPointerException on a null entity, whereas getKey returns null.
     */
    @Override
    public boolean hasKey(SearchRecordBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
