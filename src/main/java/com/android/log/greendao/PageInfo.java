/*
 * Holds twelve nullable values, an id and eleven others, behind plain getters and setters, with no
 * checks or logic of its own.
 */
package com.android.log.greendao;

/**
 * Every field is a boxed type, so each one can be null and an unset value stays distinct from
 * zero.
 */
public class PageInfo {

    /**
     * Stays null until a constructor or setId gives it a value.
     */
    private Long id;
    private String utmCnt_b;
    private String utmCnt_a;
    private String uuid;
    private String utmUrl;
    private String logType;
    private Long launchId;
    /**
     * utmCnt_e is a Long, while utmCnt_a and utmCnt_b are Strings.
     */
    private Long utmCnt_e;
    private String umEventId;
    private String pageName;
    /**
     * Integer rather than int, so priority can be absent.
     */
    private Integer priority;
    private String bdata;
    /**
     * Leaves every field null.
     */
    public PageInfo() {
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
    public String getPageName() {
        return this.pageName;
    }
    public Integer getPriority() {
        return this.priority;
    }
    public String getUmEventId() {
        return this.umEventId;
    }
    public String getUtmCnt_a() {
        return this.utmCnt_a;
    }
    public String getUtmCnt_b() {
        return this.utmCnt_b;
    }
    public Long getUtmCnt_e() {
        return this.utmCnt_e;
    }
    public String getUtmUrl() {
        return this.utmUrl;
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
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }
    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }
    public void setUtmCnt_b(String utmCnt_b) {
        this.utmCnt_b = utmCnt_b;
    }
    public void setUtmCnt_e(Long utmCnt_e) {
        this.utmCnt_e = utmCnt_e;
    }
    public void setUtmUrl(String utmUrl) {
        this.utmUrl = utmUrl;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    /**
     * Sets only id; the other eleven fields stay null.
     */
    public PageInfo(Long id) {
        this.id = id;
    }
    /**
     * Assigns every field in declaration order; the arguments are positional, so utmCnt_b comes
     * before utmCnt_a, and swapping two String arguments would compile without any error.
     */
    public PageInfo(Long id, String utmCnt_b, String utmCnt_a, String uuid,
            String utmUrl, String logType, Long launchId, Long utmCnt_e,
            String umEventId, String pageName, Integer priority, String bdata) {
        this.id = id;
        this.utmCnt_b = utmCnt_b;
        this.utmCnt_a = utmCnt_a;
        this.uuid = uuid;
        this.utmUrl = utmUrl;
        this.logType = logType;
        this.launchId = launchId;
        this.utmCnt_e = utmCnt_e;
        this.umEventId = umEventId;
        this.pageName = pageName;
        this.priority = priority;
        this.bdata = bdata;
    }
    
}
