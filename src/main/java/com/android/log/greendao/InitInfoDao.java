/*
 * Maps InitInfo objects to rows of the INIT_INFO SQLite table for greenDAO, which calls these
 * overrides when it inserts, updates and loads entities. Each of the twenty columns has a fixed
 * position, which appears in four places: the Properties ordinal, the column order in createTable,
 * the cursor offset read in readEntity, and that offset plus one as the statement parameter index
 * in bindValues. Writes go through bindValues and reads go through readKey and readEntity. After
 * an insert, updateKeyAfterInsert copies the generated row id back into the entity. Every column
 * is nullable and every field is a boxed type, so a null field becomes SQL NULL and comes back as
 * null.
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
 * Keyed by a Long id; the second generic argument is the key type that readKey, getKey and
 * updateKeyAfterInsert return.
 */
public class InitInfoDao extends AbstractDao<InitInfo, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which write the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "INIT_INFO";

    /**
     * Properties of entity InitInfo, referencing their column names.
     */
    public static class Properties {

        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; only Id has the flag set, and its column is named _id, the name Android cursor
         * adapters expect.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");

        public static final Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");

        public static final Property Uid = new Property(2, String.class, "uid", false, "UID");

        public static final Property Uuid = new Property(3, String.class, "uuid", false, "UUID");

        public static final Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");

        public static final Property UtmCnt_a = new Property(5, String.class, "utmCnt_a", false, "UTM_CNT_A");

        /**
         * Declared Integer here and INTEGER in the table; bindValues widens it to long and
         * readEntity narrows it back with getInt.
         */
        public static final Property Lver = new Property(6, Integer.class, "lver", false, "LVER");

        public static final Property Priority = new Property(7, Integer.class, "priority", false, "PRIORITY");

        public static final Property Bdata = new Property(8, String.class, "bdata", false, "BDATA");

        public static final Property IpAdder = new Property(9, String.class, "ipAdder", false, "IP_ADDER");

        /**
         * The ordinal ties field, column and position together: Lat has ordinal 10, is bound at
         * parameter 11 in bindValues and is read from offset + 10 in readEntity, so adding a
         * property in the middle means renumbering every later one in all four places.
         */
        public static final Property Lat = new Property(10, Double.class, "lat", false, "LAT");

        public static final Property Lng = new Property(11, Double.class, "lng", false, "LNG");

        public static final Property PhoneModel = new Property(12, String.class, "phoneModel", false, "PHONE_MODEL");

        public static final Property Carrier = new Property(13, String.class, "carrier", false, "CARRIER");

        public static final Property Network = new Property(14, String.class, "network", false, "NETWORK");

        public static final Property Scr = new Property(15, String.class, "scr", false, "SCR");

        public static final Property Os = new Property(16, String.class, "os", false, "OS");

        public static final Property CreateTime = new Property(17, Long.class, "createTime", false, "CREATE_TIME");

        public static final Property B = new Property(18, String.class, "b", false, "B");

        public static final Property UmEventId = new Property(19, String.class, "umEventId", false, "UM_EVENT_ID");
    };


    /**
     * Builds the DAO from table metadata alone, with no DaoSession passed to the base class.
     */
    public InitInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the config.
     */
    public InitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of making execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals because readEntity reads by
        // position; _id is AUTOINCREMENT, so when an insert leaves it NULL, SQLite assigns an
        // increasing id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"INIT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UID\" TEXT," + // 2: uid
                "\"UUID\" TEXT," + // 3: uuid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT_A\" TEXT," + // 5: utmCnt_a
                "\"LVER\" INTEGER," + // 6: lver
                "\"PRIORITY\" INTEGER," + // 7: priority
                "\"BDATA\" TEXT," + // 8: bdata
                "\"IP_ADDER\" TEXT," + // 9: ipAdder
                "\"LAT\" REAL," + // 10: lat
                "\"LNG\" REAL," + // 11: lng
                "\"PHONE_MODEL\" TEXT," + // 12: phoneModel
                "\"CARRIER\" TEXT," + // 13: carrier
                "\"NETWORK\" TEXT," + // 14: network
                "\"SCR\" TEXT," + // 15: scr
                "\"OS\" TEXT," + // 16: os
                "\"CREATE_TIME\" INTEGER," + // 17: createTime
                "\"B\" TEXT," + // 18: b
                "\"UM_EVENT_ID\" TEXT);"); // 19: umEventId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; either way
        // all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INIT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InitInfo entity) {
        // The statement is reused across entities, so clearing first resets every parameter to
        // NULL; without this, a null field below would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id gets NULL and SQLite generates the key, which
        // updateKeyAfterInsert then stores in the entity.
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
 
        // The statement has no int binder, so lver and priority are bound as long values; for
        // example, 3 is stored as the INTEGER 3.
        Integer lver = entity.getLver();
        if (lver != null) {
            stmt.bindLong(7, lver);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String ipAdder = entity.getIpAdder();
        if (ipAdder != null) {
            stmt.bindString(10, ipAdder);
        }
 
        // Lat and lng go through bindDouble to match the REAL columns.
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(14, carrier);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(15, network);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(16, scr);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(17, os);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(18, createTime);
        }
 
        String b = entity.getB();
        if (b != null) {
            stmt.bindString(19, b);
        }
 
        // Parameter 20 is the last one; the parameter count must equal the twenty columns in
        // createTable.
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(20, umEventId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InitInfo entity) {
        // Same mapping as the DatabaseStatement overload, written against Android's
        // SQLiteStatement; any change to columns or indexes must be made in both bodies.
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
 
        Integer lver = entity.getLver();
        if (lver != null) {
            stmt.bindLong(7, lver);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String ipAdder = entity.getIpAdder();
        if (ipAdder != null) {
            stmt.bindString(10, ipAdder);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(14, carrier);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(15, network);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(16, scr);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(17, os);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(18, createTime);
        }
 
        String b = entity.getB();
        if (b != null) {
            stmt.bindString(19, b);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(20, umEventId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at offset; a NULL cell yields null rather
        // than a numeric value from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InitInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twenty consecutive columns starting at offset, so the same code
        // works when columns of another table come first in the row; the argument order must match
        // InitInfo's constructor, and each isNull check maps a NULL cell to null.
        InitInfo entity = new InitInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // utmCnt_a
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lver
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bdata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ipAdder
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // lng
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // phoneModel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carrier
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // network
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scr
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // os
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // b
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // umEventId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InitInfo entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor path above, so the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt_a(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLver(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBdata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIpAdder(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLng(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setPhoneModel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCarrier(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetwork(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setScr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOs(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setB(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUmEventId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InitInfo entity, long rowId) {
        // Copies the row id that SQLite returned for the insert into the entity, so later updates
        // and deletes by key find the row; because _id is an INTEGER PRIMARY KEY, the row id is
        // the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InitInfo entity) {
        // Tolerates a null entity by returning null instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(InitInfo entity) {
        // An entity counts as already stored only when its id is set; a new entity with a null id
        // has no key until it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for this entity type.
        return true;
    }
    
}
