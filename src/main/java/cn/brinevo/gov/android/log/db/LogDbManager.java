/*
 * Stores four kinds of log record, each in its own table, and gives every kind the same calls:
 * count by priority, page through by offset and limit, delete a batch, load one by key and delete
 * one by key. All of them go through the session that init builds, so init has to run before any
 * other method. Apart from that session, the only shared state is one priority field per table.
 * Each table's count call writes its field and its query call reads it, so paging one table never
 * changes another table's filter.
 */
package cn.brinevo.gov.android.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.log.greendao.DaoSession;
import com.android.log.greendao.EventInfo;
import com.android.log.greendao.EventInfoDao;
import com.android.log.greendao.ExitInfo;
import com.android.log.greendao.ExitInfoDao;
import com.android.log.greendao.InitInfo;
import com.android.log.greendao.InitInfoDao;
import com.android.log.greendao.PageInfo;
import com.android.log.greendao.PageInfoDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.List;

/**
 * The log records' database: one greenDAO session over one SQLite file. The app calls init once
 * at start. count…Logs(priority) also chooses the priority that the next query…Logs of that table
 * pages through, ordered by id.
 */
public class LogDbManager {

    /**
     * Built when the class loads, so getInstance never returns null, though the instance has no
     * session until init runs.
     */
    private static final LogDbManager INSTANCE = new LogDbManager();
    private static final String DB_NAME = "log_record.db";

    /**
     * Null until init runs; every count, query, load and delete dereferences it, so calling one of
     * them earlier throws NullPointerException.
     */
    private DaoSession daoSession;
    /**
     * Each of these four starts at 0, so a query made before any count of that table filters on
     * priority 0.
     */
    private int initPriority;
    private int exitPriority;
    private int pagePriority;
    private int eventPriority;

    public static LogDbManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context keeps the helper from holding on to an activity; version 1 is
        // the only schema version.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs once, when the file does not exist yet; passing false to createTable issues
                // plain CREATE TABLE statements, which is fine on an empty file.
                Database database = new StandardDatabase(db);
                InitInfoDao.createTable(database, false);
                ExitInfoDao.createTable(database, false);
                PageInfoDao.createTable(database, false);
                EventInfoDao.createTable(database, false);
            }

            // Reached only when the version passed to the helper is higher than the one stored in
            // the file, so with version 1 it does not run.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens or creates the file on the calling thread, running onCreate
        // the first time; calling init again replaces the session with a new one.
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    /** The session the records are stored through. */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The stored priority is what later queryInitLogs calls filter on. For example, a count of 45
     * followed by pages of limit 20 at offsets 0, 20 and 40 gives a last page of 5 rows.
     */
    public long countInitLogs(int priority) {
        initPriority = priority;
        return daoSession.getInitInfoDao().queryBuilder().where(InitInfoDao.Properties.Priority.eq(priority)).count();
    }

    /**
     * Sorting by id keeps offsets stable between pages. Rows deleted in between shift the later
     * rows to lower offsets, so the next offset would skip them.
     */
    public List<InitInfo> queryInitLogs(int offset, int limit) {
        return daoSession.getInitInfoDao().queryBuilder().where(InitInfoDao.Properties.Priority.eq(initPriority))
                .orderAsc(InitInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    /**
     * Deletes the given entities by key inside one transaction; an empty list deletes nothing.
     */
    public void deleteInitLogs(List<InitInfo> list) {
        daoSession.getInitInfoDao().deleteInTx(list);
    }

    /**
     * Null when no row has this id.
     */
    public InitInfo getInitInfo(long id) {
        return daoSession.getInitInfoDao().load(id);
    }

    /**
     * An id with no row leaves the table unchanged.
     */
    public void deleteInit(long id) {
        daoSession.getInitInfoDao().deleteByKey(id);
    }

    /**
     * The exit, page and event methods below repeat the init pattern, each with its own priority
     * field.
     */
    public long countExitLogs(int priority) {
        exitPriority = priority;
        return daoSession.getExitInfoDao().queryBuilder().where(ExitInfoDao.Properties.Priority.eq(priority)).count();
    }

    public List<ExitInfo> queryExitLogs(int offset, int limit) {
        return daoSession.getExitInfoDao().queryBuilder().where(ExitInfoDao.Properties.Priority.eq(exitPriority))
                .orderAsc(ExitInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public void deleteExitLogs(List<ExitInfo> list) {
        daoSession.getExitInfoDao().deleteInTx(list);
    }

    public ExitInfo getExitInfo(long id) {
        return daoSession.getExitInfoDao().load(id);
    }

    public void deleteExit(long id) {
        daoSession.getExitInfoDao().deleteByKey(id);
    }

    public long countPageLogs(int priority) {
        pagePriority = priority;
        return daoSession.getPageInfoDao().queryBuilder().where(PageInfoDao.Properties.Priority.eq(priority)).count();
    }

    public List<PageInfo> queryPageLogs(int offset, int limit) {
        return daoSession.getPageInfoDao().queryBuilder().where(PageInfoDao.Properties.Priority.eq(pagePriority))
                .orderAsc(PageInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public void deletePageLogs(List<PageInfo> list) {
        daoSession.getPageInfoDao().deleteInTx(list);
    }

    public PageInfo getPageInfo(long id) {
        return daoSession.getPageInfoDao().load(id);
    }

    public void deletePage(long id) {
        daoSession.getPageInfoDao().deleteByKey(id);
    }

    public long countEventLogs(int priority) {
        eventPriority = priority;
        return daoSession.getEventInfoDao().queryBuilder().where(EventInfoDao.Properties.Priority.eq(priority)).count();
    }

    public List<EventInfo> queryEventLogs(int offset, int limit) {
        return daoSession.getEventInfoDao().queryBuilder().where(EventInfoDao.Properties.Priority.eq(eventPriority))
                .orderAsc(EventInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public void deleteEventLogs(List<EventInfo> list) {
        daoSession.getEventInfoDao().deleteInTx(list);
    }

    public EventInfo getEventInfo(long id) {
        return daoSession.getEventInfoDao().load(id);
    }

    public void deleteEvent(long id) {
        daoSession.getEventInfoDao().deleteByKey(id);
    }
}
