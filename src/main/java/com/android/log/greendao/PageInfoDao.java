/*
 * Translates PageInfo objects to and from rows of the PAGE_INFO SQLite table through the hooks
 * greenDAO's AbstractDao calls during inserts, updates and queries. Properties fixes each field's
 * column position. createTable, both bindValues overloads and both readEntity methods must keep
 * that same order. Bind indexes are one-based, so they are the position plus one, while cursor
 * reads are zero-based from an offset. The _id column is the key: a null id marks an entity not
 * yet stored, and after an insert the generated row id is written back into the entity.
 */
package com.android.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PageInfo to the PAGE_INFO table, laid out as InitInfoDao lays out INIT_INFO.
 */
public class PageInfoDao extends AbstractDao<PageInfo, Long> {

    public static final String TABLENAME = "PAGE_INFO";

    /**
     * Properties of entity PageInfo, referencing their column names.
     */
    public static class Properties {

        /**
         * The first argument is the column position shared by cursor reads and binds. The boolean
         * marks the primary key, which only Id sets. The last argument is the column name used in
         * the CREATE statement.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UtmCnt_b = new Property(1, String.class, "utmCnt_b", false, "UTM_CNT_B");
        public static final Property UtmCnt_a = new Property(2, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public static final Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public static final Property UtmUrl = new Property(4, String.class, "utmUrl", false, "UTM_URL");
        public static final Property LogType = new Property(5, String.class, "logType", false, "LOG_TYPE");
        public static final Property LaunchId = new Property(6, Long.class, "launchId", false, "LAUNCH_ID");
        public static final Property UtmCnt_e = new Property(7, Long.class, "utmCnt_e", false, "UTM_CNT_E");
        public static final Property UmEventId = new Property(8, String.class, "umEventId", false, "UM_EVENT_ID");
        public static final Property PageName = new Property(9, String.class, "pageName", false, "PAGE_NAME");
        /**
         * Boxed Integer in the entity, stored as INTEGER, bound through bindLong and read back
         * with getInt.
         */
        public static final Property Priority = new Property(10, Integer.class, "priority", false, "PRIORITY");
        public static final Property Bdata = new Property(11, String.class, "bdata", false, "BDATA");
    };


    public PageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PAGE_INFO" (...),
        // so running it again on an existing table does nothing. With false it fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out increasing row ids and never reuse those of deleted
        // rows. Every other column accepts NULL, matching the boxed entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UTM_CNT_B\" TEXT," + // 1: utmCnt_b
                "\"UTM_CNT_A\" TEXT," + // 2: utmCnt_a
                "\"UUID\" TEXT," + // 3: uuid
                "\"UTM_URL\" TEXT," + // 4: utmUrl
                "\"LOG_TYPE\" TEXT," + // 5: logType
                "\"LAUNCH_ID\" INTEGER," + // 6: launchId
                "\"UTM_CNT_E\" INTEGER," + // 7: utmCnt_e
                "\"UM_EVENT_ID\" TEXT," + // 8: umEventId
                "\"PAGE_NAME\" TEXT," + // 9: pageName
                "\"PRIORITY\" INTEGER," + // 10: priority
                "\"BDATA\" TEXT);"); // 11: bdata
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PageInfo entity) {
        // Clearing first matters when a statement is reused for several entities: a column whose
        // getter now returns null is skipped below, and without the clear it would keep the
        // previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // An unset id leaves _id unbound, so the insert stores NULL there and SQLite picks the
        // next row id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String utmUrl = entity.getUtmUrl();
        if (utmUrl != null) {
            stmt.bindString(5, utmUrl);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(6, logType);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(7, launchId);
        }
 
        Long utmCnt_e = entity.getUtmCnt_e();
        if (utmCnt_e != null) {
            stmt.bindLong(8, utmCnt_e);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(9, umEventId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(10, pageName);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(11, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(12, bdata);
        }
    }

    /**
     * Same bindings on the raw Android statement; both overloads must change together. For
     * example, bdata is property 11 and therefore bind index 12 in each.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PageInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String utmUrl = entity.getUtmUrl();
        if (utmUrl != null) {
            stmt.bindString(5, utmUrl);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(6, logType);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(7, launchId);
        }
 
        Long utmCnt_e = entity.getUtmCnt_e();
        if (utmCnt_e != null) {
            stmt.bindLong(8, utmCnt_e);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(9, umEventId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(10, pageName);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(11, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(12, bdata);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PageInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order. Each column is checked with isNull first so that NULL
        // becomes null instead of a number from getLong or getInt.
        PageInfo entity = new PageInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // utmCnt_b
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // utmCnt_a
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // utmUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logType
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // launchId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // utmCnt_e
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // umEventId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pageName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // priority
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // bdata
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PageInfo entity, int offset) {
        // Refills an existing object in place with the same column mapping, overwriting every
        // field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUtmCnt_b(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUtmCnt_a(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUtmUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLaunchId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUtmCnt_e(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUmEventId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriority(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBdata(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PageInfo entity, long rowId) {
        // Runs after an insert with SQLite's new row id. Storing it in the entity lets later
        // updates and deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PageInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PageInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class these entities may be changed in place, as updateKeyAfterInsert
        // does when it sets the id.
        return true;
    }
    
}
