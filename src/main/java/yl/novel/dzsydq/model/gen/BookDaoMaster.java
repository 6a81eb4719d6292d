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
        // Each DAO drops only its own table. With ifExists false, a missing table makes the drop
        // statement fail, so passing true is the only choice when the schema's state is unknown.
        BookShelfRecordBeanDao.b(db, ifExists);
        DownloadTaskBeanDao.b(db, ifExists);
        AuthorBeanDao.b(db, ifExists);
        ReadRecordDao.b(db, ifExists);
        BookCommentBeanDao.b(db, ifExists);
        CollBookBeanDao.b(db, ifExists);
        BookHelpsBeanDao.b(db, ifExists);
        ReviewBookBeanDao.b(db, ifExists);
        BookRecordBeanDao.b(db, ifExists);
        SearchRecordBeanDao.b(db, ifExists);
        UserInfoBeanDao.b(db, ifExists);
        BookHelpfulBeanDao.b(db, ifExists);
        BookChapterBeanDao.b(db, ifExists);
        SynchroRecordBeanDao.b(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static BookDaoSession newDevSession(Context context, String name) {
        // The open helper creates or upgrades the file before the session sees it. With
        // DevOpenHelper, a version bump deletes every stored row.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        BookDaoMaster daoMaster = new BookDaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * 创建所有的表（如果不存在）。
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already holds any of these
        // tables fails. onCreate passes false because it only runs on a fresh file.
        BookShelfRecordBeanDao.a(db, ifNotExists);
        DownloadTaskBeanDao.a(db, ifNotExists);
        AuthorBeanDao.a(db, ifNotExists);
        ReadRecordDao.a(db, ifNotExists);
        BookCommentBeanDao.a(db, ifNotExists);
        CollBookBeanDao.a(db, ifNotExists);
        BookHelpsBeanDao.a(db, ifNotExists);
        ReviewBookBeanDao.a(db, ifNotExists);
        BookRecordBeanDao.a(db, ifNotExists);
        SearchRecordBeanDao.a(db, ifNotExists);
        UserInfoBeanDao.a(db, ifNotExists);
        BookHelpfulBeanDao.a(db, ifNotExists);
        BookChapterBeanDao.a(db, ifNotExists);
        SynchroRecordBeanDao.a(db, ifNotExists);
    }

    /**
     * Wraps the platform SQLiteDatabase so that all DAO code talks to greenDAO's Database
     * interface.
     */
    public BookDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public BookDaoMaster(Database db) {
        // Every DAO used by a session must be registered here. BookDaoSession reads each config
        // from daoConfigMap and fails on one that is missing.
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
        // Session scope keeps one object per row key for the life of the session, so repeated
        // loads return the same instance.
        return new BookDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BookDaoSession newSession(IdentityScopeType type) {
        // Passing a different IdentityScopeType changes whether loaded entities are cached and
        // shared within the session.
        return new BookDaoSession(db, type, daoConfigMap);
    }

    /**
     * OpenHelper的基类，创建时建立所有的表。
     */
    public static abstract class BookOpenHelper extends DatabaseOpenHelper {
        public BookOpenHelper(Context context, String name) {
            // The version handed to the platform helper decides whether onCreate or onUpgrade
            // runs. Bump SCHEMA_VERSION whenever a table changes, or existing installs keep the
            // old columns.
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
            // All rows are lost on any version change, whatever oldVersion and newVersion are.
            // Keep user data out of schemas opened through this helper, or supply a migrating
            // helper.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop has to come before onCreate, because createAllTables(db, false) fails on
            // any table that still exists.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
