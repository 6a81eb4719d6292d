/*
 * Sets up the greenDAO schema for the book database: static helpers create or drop every entity
 * table, the constructor registers each DAO class so the base class can build a configuration per
 * DAO, and newSession hands those configurations to a BookDaoSession. The open helpers call
 * createAllTables when the database file is first made, and DevOpenHelper rebuilds everything when
 * the version stored in the file differs from SCHEMA_VERSION. The usual path is helper, then
 * getWritableDb, then a master on that database, then newSession.
 */
package yl.novel.dzsydq.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 管理greenDAO Database对象，管理Database创建以及获取Session对象，从而对数据库进行操作。
 */
public class BookDaoMaster extends AbstractDaoMaster {

    /**
     * 标识schema版本。
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 删除所有的表（如果存在）。
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // The same fourteen DAO classes, in the same order, appear here, in createAllTables and in
        // the constructor; a new entity has to be added to all three lists or its table or its
        // config will be missing.
        BookShelfRecordBeanDao.dropTable(db, ifExists);
        DownloadTaskBeanDao.dropTable(db, ifExists);
        AuthorBeanDao.dropTable(db, ifExists);
        ReadRecordDao.dropTable(db, ifExists);
        BookCommentBeanDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        BookHelpsBeanDao.dropTable(db, ifExists);
        ReviewBookBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
        SearchRecordBeanDao.dropTable(db, ifExists);
        UserInfoBeanDao.dropTable(db, ifExists);
        BookHelpfulBeanDao.dropTable(db, ifExists);
        BookChapterBeanDao.dropTable(db, ifExists);
        SynchroRecordBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static BookDaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper, master and session over the named database file, so a
        // version change detected while opening drops all stored data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        BookDaoMaster daoMaster = new BookDaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * 创建所有的表（如果不存在）。
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // BookOpenHelper.onCreate calls this with false, on a database that has no tables yet.
        BookShelfRecordBeanDao.createTable(db, ifNotExists);
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        AuthorBeanDao.createTable(db, ifNotExists);
        ReadRecordDao.createTable(db, ifNotExists);
        BookCommentBeanDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        BookHelpsBeanDao.createTable(db, ifNotExists);
        ReviewBookBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
        SearchRecordBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
        BookHelpfulBeanDao.createTable(db, ifNotExists);
        BookChapterBeanDao.createTable(db, ifNotExists);
        SynchroRecordBeanDao.createTable(db, ifNotExists);
    }

    public BookDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public BookDaoMaster(Database db) {
        // The base class keeps db and daoConfigMap; each registerDaoClass call adds one DaoConfig
        // keyed by DAO class, which BookDaoSession later looks up and clones, so a class left out
        // here makes session creation fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BookShelfRecordBeanDao.class);
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(AuthorBeanDao.class);
        registerDaoClass(ReadRecordDao.class);
        registerDaoClass(BookCommentBeanDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookHelpsBeanDao.class);
        registerDaoClass(ReviewBookBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(SearchRecordBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(BookHelpfulBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(SynchroRecordBeanDao.class);
    }

    @Override
    public BookDaoSession newSession() {
        // Session scope makes the new session cache loaded entities by key, so loading the same
        // row twice in one session returns the same object.
        return new BookDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BookDaoSession newSession(IdentityScopeType type) {
        return new BookDaoSession(db, type, daoConfigMap);
    }

    /**
     * OpenHelper的基类，创建时建立所有的表。
     */
    public static abstract class BookOpenHelper extends DatabaseOpenHelper {
        public BookOpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the platform compare it with the version stored in the
            // file and choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public BookOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends BookOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so tables that are absent are skipped; onCreate then rebuilds the
            // schema empty, so every stored row is lost on a version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
