package com.android.log.greendao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of the four log tables over one database. No identity scope: every load reads
 * the row anew.
 */
public class DaoSession extends AbstractDaoSession {

    private final InitInfoDao initInfoDao;
    private final ExitInfoDao exitInfoDao;
    private final PageInfoDao pageInfoDao;
    private final EventInfoDao eventInfoDao;

    public DaoSession(Database db) {
        super(db);
        initInfoDao = new InitInfoDao(new DaoConfig(db, InitInfoDao.class), this);
        exitInfoDao = new ExitInfoDao(new DaoConfig(db, ExitInfoDao.class), this);
        pageInfoDao = new PageInfoDao(new DaoConfig(db, PageInfoDao.class), this);
        eventInfoDao = new EventInfoDao(new DaoConfig(db, EventInfoDao.class), this);
        registerDao(InitInfo.class, initInfoDao);
        registerDao(ExitInfo.class, exitInfoDao);
        registerDao(PageInfo.class, pageInfoDao);
        registerDao(EventInfo.class, eventInfoDao);
    }

    public InitInfoDao getInitInfoDao() {
        return initInfoDao;
    }

    public ExitInfoDao getExitInfoDao() {
        return exitInfoDao;
    }

    public PageInfoDao getPageInfoDao() {
        return pageInfoDao;
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }
}
