/*
 * Carries one log row's values between the database layer and the rest of the program, and holds
 * no logic of its own. Each getter returns the stored reference and each setter overwrites it. The
 * public no-argument constructor with setters lets a reader fill a row field by field. The
 * twenty-argument constructor sets every field at once in declaration order.
 */
package com.android.log.greendao;

/**
 * Plain holder for one init (app start) record, in INIT_INFO. Every field is boxed so that null
 * can mean "not set".
 */
public class InitInfo {

    /**
     * Stays null on a new row; the tests insert with a null id and let the database assign one.
     */
    private Long id;
    /**
     * Holds the log type as text; the tests write "0" for init rows, and the check service test
     * pairs that type with the init_ key prefix.
     */
    private String logType;
    private String uid;
    private String uuid;
    private Long launchId;
    private String utmCnt_a;
    private Integer lver;
    /**
     * The tests store init rows with priorities 0, 1, 10 and 20 and expect the sending code to
     * choose rows by this value: cellular sends only 0 and 10, and once 10 and 20 are sent they
     * wait out a repeat time.
     */
    private Integer priority;
    private String bdata;
    private String ipAdder;
    private Double lat;
    private Double lng;
    private String phoneModel;
    private String carrier;
    private String network;
    private String scr;
    private String os;
    private Long createTime;
    private String b;
    private String umEventId;
    /**
     * Leaves every field null, so a row can be filled through setters alone.
     */
    public InitInfo() {
    }
    public String getB() {
        return this.b;
    }
    public String getBdata() {
        return this.bdata;
    }
    public String getCarrier() {
        return this.carrier;
    }
    public Long getCreateTime() {
        return this.createTime;
    }
    public Long getId() {
        return this.id;
    }
    public String getIpAdder() {
        return this.ipAdder;
    }
    public Double getLat() {
        return this.lat;
    }
    public Long getLaunchId() {
        return this.launchId;
    }
    public Double getLng() {
        return this.lng;
    }
    public String getLogType() {
        return this.logType;
    }
    public Integer getLver() {
        return this.lver;
    }
    public String getNetwork() {
        return this.network;
    }
    public String getOs() {
        return this.os;
    }
    public String getPhoneModel() {
        return this.phoneModel;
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
    public String getUmEventId() {
        return this.umEventId;
    }
    public String getUtmCnt_a() {
        return this.utmCnt_a;
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setB(String b) {
        this.b = b;
    }
    public void setBdata(String bdata) {
        this.bdata = bdata;
    }
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIpAdder(String ipAdder) {
        this.ipAdder = ipAdder;
    }
    public void setLat(Double lat) {
        this.lat = lat;
    }
    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }
    public void setLng(Double lng) {
        this.lng = lng;
    }
    public void setLogType(String logType) {
        this.logType = logType;
    }
    public void setLver(Integer lver) {
        this.lver = lver;
    }
    public void setNetwork(String network) {
        this.network = network;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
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
    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }
    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    /**
     * Arguments follow field order. The tests call it as new InitInfo(null, "0", "u", "row" + i,
     * 1L, "a", 1, 0, "d", ...) with the last eleven values null. That gives id null, logType "0",
     * uid "u", launchId 1, utmCnt_a "a", lver 1, priority 0 and bdata "d", and leaves ipAdder
     * through umEventId unset.
     */
    public InitInfo(Long id, String logType, String uid, String uuid,
            Long launchId, String utmCnt_a, Integer lver, Integer priority,
            String bdata, String ipAdder, Double lat, Double lng,
            String phoneModel, String carrier, String network, String scr,
            String os, Long createTime, String b, String umEventId) {
        this.id = id;
        this.logType = logType;
        this.uid = uid;
        this.uuid = uuid;
        this.launchId = launchId;
        this.utmCnt_a = utmCnt_a;
        this.lver = lver;
        this.priority = priority;
        this.bdata = bdata;
        this.ipAdder = ipAdder;
        this.lat = lat;
        this.lng = lng;
        this.phoneModel = phoneModel;
        this.carrier = carrier;
        this.network = network;
        this.scr = scr;
        this.os = os;
        this.createTime = createTime;
        this.b = b;
        this.umEventId = umEventId;
    }

}
