package com.android.log.greendao;

/**
 * Plain holder for one event record, in EVENT_INFO. Every field is boxed so that null can mean
 * "not set".
 */
public class EventInfo {

    private Long id;
    private String logType;
    private String uid;
    private String uuid;
    private Long launchId;
    private String utmCnt_a;
    private String utmCnt_b;
    private String utmCnt_c;
    private String utmCnt_d;
    private Long utmCnt_e;
    private String scr;
    private Integer mx;
    private Integer my;
    private String evt;
    private Integer priority;
    private String bdata;
    public EventInfo() {
    }
    public String getBdata() {
        return this.bdata;
    }
    public String getEvt() {
        return this.evt;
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
    public Integer getMx() {
        return this.mx;
    }
    public Integer getMy() {
        return this.my;
    }
    public Integer getPriority() {
        return this.priority;
    }
    public String getScr() {
        return this.scr;
    }
    public String getUid() {
        return this.uid;
    }
    public String getUtmCnt_a() {
        return this.utmCnt_a;
    }
    public String getUtmCnt_b() {
        return this.utmCnt_b;
    }
    public String getUtmCnt_c() {
        return this.utmCnt_c;
    }
    public String getUtmCnt_d() {
        return this.utmCnt_d;
    }
    public Long getUtmCnt_e() {
        return this.utmCnt_e;
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setBdata(String bdata) {
        this.bdata = bdata;
    }
    public void setEvt(String evt) {
        this.evt = evt;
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
    public void setMx(Integer mx) {
        this.mx = mx;
    }
    public void setMy(Integer my) {
        this.my = my;
    }
    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    public void setScr(String scr) {
        this.scr = scr;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }
    public void setUtmCnt_b(String utmCnt_b) {
        this.utmCnt_b = utmCnt_b;
    }
    public void setUtmCnt_c(String utmCnt_c) {
        this.utmCnt_c = utmCnt_c;
    }
    public void setUtmCnt_d(String utmCnt_d) {
        this.utmCnt_d = utmCnt_d;
    }
    public void setUtmCnt_e(Long utmCnt_e) {
        this.utmCnt_e = utmCnt_e;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public EventInfo(Long id, String logType, String uid, String uuid,
            Long launchId, String utmCnt_a, String utmCnt_b, String utmCnt_c,
            String utmCnt_d, Long utmCnt_e, String scr, Integer mx,
            Integer my, String evt, Integer priority, String bdata) {
        this.id = id;
        this.logType = logType;
        this.uid = uid;
        this.uuid = uuid;
        this.launchId = launchId;
        this.utmCnt_a = utmCnt_a;
        this.utmCnt_b = utmCnt_b;
        this.utmCnt_c = utmCnt_c;
        this.utmCnt_d = utmCnt_d;
        this.utmCnt_e = utmCnt_e;
        this.scr = scr;
        this.mx = mx;
        this.my = my;
        this.evt = evt;
        this.priority = priority;
        this.bdata = bdata;
    }

}
