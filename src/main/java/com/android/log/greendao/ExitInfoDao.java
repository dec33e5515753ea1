/*
 * Lets greenDAO store and load ExitInfo rows. createTable makes the eight-column table, the two
 * bindValues methods copy an entity's fields into statement parameters 1 to 8, and the readEntity
 * methods turn a cursor row back into an entity. Column position is the shared contract: the
 * Properties ordinals, the CREATE TABLE order, the bind indices and the cursor offsets follow one
 * sequence, so a column must be added or moved in all four places. After an insert,
 * updateKeyAfterInsert writes the row id back.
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
 * Maps ExitInfo to the EXIT_INFO table, laid out as InitInfoDao lays out INIT_INFO.
 */
public class ExitInfoDao extends AbstractDao<ExitInfo, Long> {

    /**
     * Must match the quoted table name in createTable's SQL.
     */
    public static final String TABLENAME = "EXIT_INFO";

    /**
     * Properties of entity ExitInfo, referencing their column names.
     */
    public static class Properties {

        /**
         * The fourth argument marks the primary key; only Id sets it, and its column is named _id
         * rather than ID.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public static final Property Uid = new Property(2, String.class, "uid", false, "UID");
        public static final Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public static final Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");
        public static final Property UtmCnt = new Property(5, Long.class, "utmCnt", false, "UTM_CNT");
        public static final Property Priority = new Property(6, Integer.class, "priority", false, "PRIORITY");
        public static final Property Bdata = new Property(7, String.class, "bdata", false, "BDATA");
    };


    public ExitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has EXIT_INFO makes
        // SQLite raise an error; with true the statement does nothing then.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, a NULL inserted there makes SQLite
        // pick the next row id, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"EXIT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UID\" TEXT," + // 2: uid
                "\"UUID\" TEXT," + // 3: uuid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT\" INTEGER," + // 5: utmCnt
                "\"PRIORITY\" INTEGER," + // 6: priority
                "\"BDATA\" TEXT);"); // 7: bdata
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExitInfo entity) {
        // A null field below binds nothing, so without this clearing a reused statement would keep
        // the previous entity's value instead of NULL. For example, inserting an ExitInfo whose id
        // is null leaves parameter 1 NULL, so SQLite assigns the id.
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
 
        Long utmCnt = entity.getUtmCnt();
        if (utmCnt != null) {
            stmt.bindLong(6, utmCnt);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // Priority is an Integer but goes in through bindLong, widened to long; readEntity
            // reads it back with getInt.
            stmt.bindLong(7, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(8, bdata);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExitInfo entity) {
        // Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement;
        // the two must be kept identical.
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
 
        Long utmCnt = entity.getUtmCnt();
        if (utmCnt != null) {
            stmt.bindLong(6, utmCnt);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(7, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(8, bdata);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's _id column; a NULL there gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExitInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because Cursor.getLong and getInt give 0 for
        // NULL, which would turn an unset field into a real zero. Columns are read at offset plus
        // ordinal, so with offset 0 priority comes from column 6.
        ExitInfo entity = new ExitInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // utmCnt
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // priority
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // bdata
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExitInfo entity, int offset) {
        // Overwrites every field of the given entity, setting null where a column is NULL, so no
        // earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPriority(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBdata(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExitInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it makes hasKey true so later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExitInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ExitInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, in line with updateKeyAfterInsert and the three-argument readEntity, which
        // change an existing entity through its setters.
        return true;
    }
    
}
