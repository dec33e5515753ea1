package com.android.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps EventInfo to the EVENT_INFO table, laid out as InitInfoDao lays out INIT_INFO.
 */
public class EventInfoDao extends AbstractDao<EventInfo, Long> {

    public static final String TABLENAME = "EVENT_INFO";

    /**
     * Properties of entity EventInfo, referencing their column names.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public static final Property Uid = new Property(2, String.class, "uid", false, "UID");
        public static final Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public static final Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");
        public static final Property UtmCnt_a = new Property(5, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public static final Property UtmCnt_b = new Property(6, String.class, "utmCnt_b", false, "UTM_CNT_B");
        public static final Property UtmCnt_c = new Property(7, String.class, "utmCnt_c", false, "UTM_CNT_C");
        public static final Property UtmCnt_d = new Property(8, String.class, "utmCnt_d", false, "UTM_CNT_D");
        public static final Property UtmCnt_e = new Property(9, Long.class, "utmCnt_e", false, "UTM_CNT_E");
        public static final Property Scr = new Property(10, String.class, "scr", false, "SCR");
        public static final Property Mx = new Property(11, Integer.class, "mx", false, "MX");
        public static final Property My = new Property(12, Integer.class, "my", false, "MY");
        public static final Property Evt = new Property(13, String.class, "evt", false, "EVT");
        public static final Property Priority = new Property(14, Integer.class, "priority", false, "PRIORITY");
        public static final Property Bdata = new Property(15, String.class, "bdata", false, "BDATA");
    };


    public EventInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UID\" TEXT," + // 2: uid
                "\"UUID\" TEXT," + // 3: uuid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT_A\" TEXT," + // 5: utmCnt_a
                "\"UTM_CNT_B\" TEXT," + // 6: utmCnt_b
                "\"UTM_CNT_C\" TEXT," + // 7: utmCnt_c
                "\"UTM_CNT_D\" TEXT," + // 8: utmCnt_d
                "\"UTM_CNT_E\" INTEGER," + // 9: utmCnt_e
                "\"SCR\" TEXT," + // 10: scr
                "\"MX\" INTEGER," + // 11: mx
                "\"MY\" INTEGER," + // 12: my
                "\"EVT\" TEXT," + // 13: evt
                "\"PRIORITY\" INTEGER," + // 14: priority
                "\"BDATA\" TEXT);"); // 15: bdata
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(6, utmCnt_a);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(7, utmCnt_b);
        }
 
        String utmCnt_c = entity.getUtmCnt_c();
        if (utmCnt_c != null) {
            stmt.bindString(8, utmCnt_c);
        }
 
        String utmCnt_d = entity.getUtmCnt_d();
        if (utmCnt_d != null) {
            stmt.bindString(9, utmCnt_d);
        }
 
        Long utmCnt_e = entity.getUtmCnt_e();
        if (utmCnt_e != null) {
            stmt.bindLong(10, utmCnt_e);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(11, scr);
        }
 
        Integer mx = entity.getMx();
        if (mx != null) {
            stmt.bindLong(12, mx);
        }
 
        Integer my = entity.getMy();
        if (my != null) {
            stmt.bindLong(13, my);
        }
 
        String evt = entity.getEvt();
        if (evt != null) {
            stmt.bindString(14, evt);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(15, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(16, bdata);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(6, utmCnt_a);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(7, utmCnt_b);
        }
 
        String utmCnt_c = entity.getUtmCnt_c();
        if (utmCnt_c != null) {
            stmt.bindString(8, utmCnt_c);
        }
 
        String utmCnt_d = entity.getUtmCnt_d();
        if (utmCnt_d != null) {
            stmt.bindString(9, utmCnt_d);
        }
 
        Long utmCnt_e = entity.getUtmCnt_e();
        if (utmCnt_e != null) {
            stmt.bindLong(10, utmCnt_e);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(11, scr);
        }
 
        Integer mx = entity.getMx();
        if (mx != null) {
            stmt.bindLong(12, mx);
        }
 
        Integer my = entity.getMy();
        if (my != null) {
            stmt.bindLong(13, my);
        }
 
        String evt = entity.getEvt();
        if (evt != null) {
            stmt.bindString(14, evt);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(15, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(16, bdata);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventInfo readEntity(Cursor cursor, int offset) {
        EventInfo entity = new EventInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // utmCnt_a
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // utmCnt_b
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // utmCnt_c
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // utmCnt_d
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // utmCnt_e
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // scr
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // mx
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // my
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // evt
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // priority
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // bdata
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt_a(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUtmCnt_b(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUtmCnt_c(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUtmCnt_d(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUtmCnt_e(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setScr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMx(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMy(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEvt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPriority(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBdata(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(EventInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
