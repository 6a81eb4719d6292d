/*
 * Maps UserInfoBean entities to a one-column SQLite table whose only column, "_id", is an
 * autoincrement primary key. greenDAO's AbstractDao calls bindValues to fill insert and update
 * statements, readKey and readEntity to turn cursor rows back into beans, and updateKeyAfterInsert
 * to give a newly inserted entity its row id. createTable and dropTable are static and take a
 * Database, so the schema can be set up or removed without a DAO instance.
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

import yl.novel.dzsydq.model.bean.UserInfoBean;

/**
 * DAO for table "USER_INFO_BEAN" (user info).
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {
    public static final String TABLENAME = "USER_INFO_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset read in readEntity, and bind index 1 in bindValues,
         * because statement parameters count from 1; true marks it as the primary key in column
         * "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public UserInfoBeanDao(DaoConfig config) { super(config); }

    public UserInfoBeanDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement gets "IF NOT EXISTS ", so a call on an existing table
        // does nothing instead of failing.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();
        // A null id leaves parameter 1 cleared, which binds NULL, so SQLite's AUTOINCREMENT
        // chooses the key; a set id is written as given and identifies the row to update or
        // replace.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        UserInfoBean entity = new UserInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // The null check matters because getLong on a NULL column returns 0; a missing key becomes
        // null, not id 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // The id generated by the insert is written back onto the entity, so later updates and
        // deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoBean entity) { return entity != null ? entity.getId() : null; }

    @Override
    public boolean hasKey(UserInfoBean entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
