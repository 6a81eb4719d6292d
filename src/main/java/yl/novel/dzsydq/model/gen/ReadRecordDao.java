/*
 * Maps ReadRecord objects to a table with a single autoincrementing integer key column. It
 * provides the hooks through which greenDAO's AbstractDao binds insert and update statements,
 * builds entities from cursor rows and reads keys. A record saved with a null id receives the
 * SQLite row id, which updateKeyAfterInsert stores in the entity for later lookups.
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

import yl.novel.dzsydq.model.bean.ReadRecord;

/**
 * DAO for table "READ_RECORD" (read records).
 */
public class ReadRecordDao extends AbstractDao<ReadRecord, Long> {
    public static final String TABLENAME = "READ_RECORD";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ReadRecordDao(DaoConfig config) { super(config); }

    public ReadRecordDao(DaoConfig config, BookDaoSession daoSession) { super(config, daoSession); }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the SQL is CREATE TABLE "READ_RECORD" (...), which fails if the
        // table exists; passing true adds IF NOT EXISTS so repeated calls are harmless.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"READ_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadRecord entity) {
        // A null id leaves parameter 1 as NULL after clearBindings, letting SQLite generate the
        // key on insert.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadRecord entity) { bindValues(new StandardDatabaseStatement(stmt), entity); }

    @Override
    public Long readKey(Cursor cursor, int offset) { return cursor.isNull(offset) ? null : cursor.getLong(offset); }

    @Override
    public ReadRecord readEntity(Cursor cursor, int offset) {
        ReadRecord entity = new ReadRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadRecord entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadRecord entity, long rowId) {
        // Setting the id here makes the entity addressable by key; without it, hasKey would stay
        // false after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadRecord entity) { return entity != null ? entity.getId() : null; }

    @Override
    public boolean hasKey(ReadRecord entity) { return entity.getId() != null; }

    @Override
    protected final boolean isEntityUpdateable() { return true; }
}
