/*
 * Carries one EXIT_INFO row between code and the database. ExitInfoDao builds it through the
 * eight-argument constructor when reading a cursor, fills it through the setters when reloading
 * one, and reads it through the getters when binding insert or update statements.
 */
package com.android.log.greendao;

/**
 * Plain holder for one exit record, in EXIT_INFO. Every field is boxed so that null can mean
 * "not set".
 */
public class ExitInfo {

    /**
     * Null until the row is inserted, when ExitInfoDao sets it to the new row id; only a non-null
     * id makes hasKey true.
     */
    private Long id;
    private String logType;
    private String uid;
    private String uuid;
    private Long launchId;
    private Long utmCnt;
    private Integer priority;
    private String bdata;
    public ExitInfo() {
    }
    public String getBdata() {
        return this.bdata;
    }
    public Long getId() {
        return this.id;
    }
    public Long getLaunchId() {
        return this.launchId;
    }
    public String getLogType() {
        return this.logType;
    }
    public Integer getPriority() {
        return this.priority;
    }
    public String getUid() {
        return this.uid;
    }
    public Long getUtmCnt() {
        return this.utmCnt;
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setBdata(String bdata) {
        this.bdata = bdata;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }
    public void setLogType(String logType) {
        this.logType = logType;
    }
    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setUtmCnt(Long utmCnt) {
        this.utmCnt = utmCnt;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    /**
     * Arguments follow the table's column order, _id to BDATA, which is the order readEntity
     * passes them in; give null as id for a row not yet inserted.
     */
    public ExitInfo(Long id, String logType, String uid, String uuid,
            Long launchId, Long utmCnt, Integer priority, String bdata) {
        this.id = id;
        this.logType = logType;
        this.uid = uid;
        this.uuid = uuid;
        this.launchId = launchId;
        this.utmCnt = utmCnt;
        this.priority = priority;
        this.bdata = bdata;
    }

}
