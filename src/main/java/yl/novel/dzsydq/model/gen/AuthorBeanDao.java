/*
 * greenDAO mapping of AuthorBean to a one-column table. The static createTable and dropTable
 * methods build the DDL. bindValues writes an entity into a prepared statement, and readEntity
 * rebuilds an entity from a cursor at a given column offset. After an insert, updateKeyAfterInsert
 * stores the generated row id in the entity.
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

import yl.novel.dzsydq.model.bean.AuthorBean;

/**
 * DAO for table "AUTHOR_BEAN" (authors).
 */
public class AuthorBeanDao extends AbstractDao<AuthorBean, Long> {
    public static final String TABLENAME = "AUTHOR_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 ties this property to cursor offset 0 and binding index 1. The flag true marks
         * it as the primary key, and "_id" is the column name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public AuthorBeanDao(DaoConfig config) { super(config); }

    public AuthorBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls on an existing table do nothing instead of
        // failing.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AUTHOR_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHOR_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuthorBean entity) {
        // Clears the previous entity's bindings so its values never leak into this statement. A
        // null id is left unbound, which makes SQLite assign the next AUTOINCREMENT id.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuthorBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public AuthorBean readEntity(Cursor cursor, int offset) {
        AuthorBean entity = new AuthorBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuthorBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuthorBean entity, long rowId) {
        // Copies the new row id into the entity, so that for example rowId 5 makes later updates
        // and deletes address row 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuthorBean entity) { return entity != null ? entity.getId() : null; }

    /**
     * Unlike getKey, this does not check for a null entity.
     */
    @Override
    public boolean hasKey(AuthorBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
