/*
 * Builds one working set of the fourteen DAOs from the configurations a BookDaoMaster registered.
 * The constructor clones each shared DaoConfig, gives the clone an identity scope of the requested
 * type, builds the DAO on that clone with this session as owner, and then registers the DAO under
 * its entity class so the generic methods of AbstractDaoSession can find it. Callers reach DAOs
 * through the getters, and clearIdentityScope empties the per-session entity caches. All configs
 * and DAOs are final and set once, so a session stays bound to the database and scope type it was
 * built with.
 */
package yl.novel.dzsydq.model.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import yl.novel.dzsydq.model.bean.AuthorBean;
import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.BookCommentBean;
import yl.novel.dzsydq.model.bean.BookHelpfulBean;
import yl.novel.dzsydq.model.bean.BookHelpsBean;
import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.BookShelfRecordBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.bean.DownloadTaskBean;
import yl.novel.dzsydq.model.bean.ReadRecord;
import yl.novel.dzsydq.model.bean.ReviewBookBean;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.model.bean.SynchroRecordBean;
import yl.novel.dzsydq.model.bean.UserInfoBean;

/**
 * 类被用于处理实体的CRUD。被用于通过DaoMaster创建会话。
 */
public class BookDaoSession extends AbstractDaoSession {


    /**
     * One cloned config per DAO; each holds this session's own identity scope, which
     * clearIdentityScope works on.
     */
    private final DaoConfig bookShelfRecordBeanDaoConfig;
    private final DaoConfig downloadTaskBeanDaoConfig;
    private final DaoConfig authorBeanDaoConfig;
    private final DaoConfig readRecordDaoConfig;
    private final DaoConfig bookCommentBeanDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final DaoConfig bookHelpsBeanDaoConfig;
    private final DaoConfig reviewBookBeanDaoConfig;
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig searchRecordBeanDaoConfig;
    private final DaoConfig userInfoBeanDaoConfig;
    private final DaoConfig bookHelpfulBeanDaoConfig;
    private final DaoConfig bookChapterBeanDaoConfig;
    private final DaoConfig synchroRecordBeanDaoConfig;

    /**
     * Created once in the constructor and shared by every caller of the matching getter.
     */
    private final BookShelfRecordBeanDao bookShelfRecordBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final AuthorBeanDao authorBeanDao;
    private final ReadRecordDao readRecordDao;
    private final BookCommentBeanDao bookCommentBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final BookHelpsBeanDao bookHelpsBeanDao;
    private final ReviewBookBeanDao reviewBookBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final SearchRecordBeanDao searchRecordBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;
    private final BookHelpfulBeanDao bookHelpfulBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final SynchroRecordBeanDao synchroRecordBeanDao;

    public BookDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database used by the generic insert, update, delete and query
        // methods.
        super(db);

        // The map comes from BookDaoMaster; cloning lets initIdentityScope give this session its
        // own scope without touching the master's config, so two sessions built from one master
        // keep separate entity caches. If a DAO class was never registered, get returns null and
        // this line throws NullPointerException.
        bookShelfRecordBeanDaoConfig = daoConfigMap.get(BookShelfRecordBeanDao.class).clone();
        // With IdentityScopeType.Session a scope caching entities by key is created; with None
        // nothing is cached and each load builds a fresh object.
        bookShelfRecordBeanDaoConfig.initIdentityScope(type);

        downloadTaskBeanDaoConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        downloadTaskBeanDaoConfig.initIdentityScope(type);

        authorBeanDaoConfig = daoConfigMap.get(AuthorBeanDao.class).clone();
        authorBeanDaoConfig.initIdentityScope(type);

        readRecordDaoConfig = daoConfigMap.get(ReadRecordDao.class).clone();
        readRecordDaoConfig.initIdentityScope(type);

        bookCommentBeanDaoConfig = daoConfigMap.get(BookCommentBeanDao.class).clone();
        bookCommentBeanDaoConfig.initIdentityScope(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);

        bookHelpsBeanDaoConfig = daoConfigMap.get(BookHelpsBeanDao.class).clone();
        bookHelpsBeanDaoConfig.initIdentityScope(type);

        reviewBookBeanDaoConfig = daoConfigMap.get(ReviewBookBeanDao.class).clone();
        reviewBookBeanDaoConfig.initIdentityScope(type);

        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        searchRecordBeanDaoConfig = daoConfigMap.get(SearchRecordBeanDao.class).clone();
        searchRecordBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        bookHelpfulBeanDaoConfig = daoConfigMap.get(BookHelpfulBeanDao.class).clone();
        bookHelpfulBeanDaoConfig.initIdentityScope(type);

        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        synchroRecordBeanDaoConfig = daoConfigMap.get(SynchroRecordBeanDao.class).clone();
        synchroRecordBeanDaoConfig.initIdentityScope(type);

        // Every config is scoped before this point because each DAO takes its config, and the
        // identity scope in it, when constructed; passing this ties the DAO to this session.
        bookShelfRecordBeanDao = new BookShelfRecordBeanDao(bookShelfRecordBeanDaoConfig, this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanDaoConfig, this);
        authorBeanDao = new AuthorBeanDao(authorBeanDaoConfig, this);
        readRecordDao = new ReadRecordDao(readRecordDaoConfig, this);
        bookCommentBeanDao = new BookCommentBeanDao(bookCommentBeanDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        bookHelpsBeanDao = new BookHelpsBeanDao(bookHelpsBeanDaoConfig, this);
        reviewBookBeanDao = new ReviewBookBeanDao(reviewBookBeanDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        searchRecordBeanDao = new SearchRecordBeanDao(searchRecordBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        bookHelpfulBeanDao = new BookHelpfulBeanDao(bookHelpfulBeanDaoConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);
        synchroRecordBeanDao = new SynchroRecordBeanDao(synchroRecordBeanDaoConfig, this);

        // registerDao maps an entity class to its DAO, so session-level calls such as
        // insert(entity) pick the DAO from the object's class; an entity left out here could still
        // be used through its getter but not through those generic calls.
        registerDao(BookShelfRecordBean.class, bookShelfRecordBeanDao);
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
        registerDao(AuthorBean.class, authorBeanDao);
        registerDao(ReadRecord.class, readRecordDao);
        registerDao(BookCommentBean.class, bookCommentBeanDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(BookHelpsBean.class, bookHelpsBeanDao);
        registerDao(ReviewBookBean.class, reviewBookBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(SearchRecordBean.class, searchRecordBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(BookHelpfulBean.class, bookHelpfulBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(SynchroRecordBean.class, synchroRecordBeanDao);
    }

    /**
     * Under Session scope this drops every cached entity in the fourteen scopes, so later loads
     * read rows from the database again instead of returning objects held from earlier; rows in
     * the database are not changed.
     */
    public void clearIdentityScope() {
        bookShelfRecordBeanDaoConfig.clearIdentityScope();
        downloadTaskBeanDaoConfig.clearIdentityScope();
        authorBeanDaoConfig.clearIdentityScope();
        readRecordDaoConfig.clearIdentityScope();
        bookCommentBeanDaoConfig.clearIdentityScope();
        collBookBeanDaoConfig.clearIdentityScope();
        bookHelpsBeanDaoConfig.clearIdentityScope();
        reviewBookBeanDaoConfig.clearIdentityScope();
        bookRecordBeanDaoConfig.clearIdentityScope();
        searchRecordBeanDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
        bookHelpfulBeanDaoConfig.clearIdentityScope();
        bookChapterBeanDaoConfig.clearIdentityScope();
        synchroRecordBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance on every call for the life of the session.
     */
    public BookShelfRecordBeanDao getBookShelfRecordBeanDao() {
        return bookShelfRecordBeanDao;
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public AuthorBeanDao getAuthorBeanDao() {
        return authorBeanDao;
    }

    public ReadRecordDao getReadRecordDao() {
        return readRecordDao;
    }

    public BookCommentBeanDao getBookCommentBeanDao() {
        return bookCommentBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public BookHelpsBeanDao getBookHelpsBeanDao() {
        return bookHelpsBeanDao;
    }

    public ReviewBookBeanDao getReviewBookBeanDao() {
        return reviewBookBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public SearchRecordBeanDao getSearchRecordBeanDao() {
        return searchRecordBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public BookHelpfulBeanDao getBookHelpfulBeanDao() {
        return bookHelpfulBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public SynchroRecordBeanDao getSynchroRecordBeanDao() {
        return synchroRecordBeanDao;
    }
}
