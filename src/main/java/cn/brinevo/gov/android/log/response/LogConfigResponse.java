/*
 * Models a configuration response that Gson fills: a success flag, a code, a message and a list of
 * groups, each holding value entries. Each value entry carries two configurations as JSON text,
 * not as nested objects. getSupplierAndroidDataBean and getZcyAndroidDataBean parse that text by
 * hand into a DataBean tree: repeat time, numeric limits, page size and the changedTrack lists of
 * type, position and priority entries. The two parsers follow the same steps and differ only in
 * the source string and the field they store into. Each call parses again and replaces that stored
 * bean.
 */
package cn.brinevo.gov.android.log.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LogConfigResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private Object code;
    @SerializedName("message")
    private Object message;
    @SerializedName("result")
    private List<ResultBean> result;

    public Object getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }


    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One named group of value entries; valueList is null when the key is absent.
     */
    public static class ResultBean {

        @SerializedName("group")
        private String group;
        @SerializedName("valueList")
        private List<ValueListBean> valueList;

        public String getGroup() {
            return group;
        }

        public List<ValueListBean> getValueList() {
            return valueList;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setValueList(List<ValueListBean> valueList) {
            this.valueList = valueList;
        }

        public static class ValueListBean {

            /**
             * Both fields hold JSON text that must itself encode an object; the two DataBean
             * getters parse it on demand.
             */
            @SerializedName("SupplierAndroidLogConfig")
            private String SupplierAndroidLogConfig;
            @SerializedName("ZCYAndroidLogConfig")
            private String ZCYAndroidLogConfig;
            /**
             * Hold the result of the most recent parse. They are not transient, so Gson also reads
             * and writes them under their own field names.
             */
            private DataBean supplierAndroidDataBean;
            private DataBean zcyAndroidDataBean;


            /**
             * Parses SupplierAndroidLogConfig on every call, so later changes to the string show
             * up on the next call. The text must be a JSON object, because getAsJsonObject throws
             * IllegalStateException otherwise. Missing top-level keys keep Java defaults. For
             * example, {"repeatTime":600,"pageSize":20} gives repeatTime 600, numToTrack 0,
             * pageSize 20 and a null changedTrack.
             */
            public DataBean getSupplierAndroidDataBean(){
                JsonObject jobj =  new JsonParser().parse(SupplierAndroidLogConfig).getAsJsonObject();
                supplierAndroidDataBean = new DataBean();
                if (jobj.has("repeatTime")){
                    supplierAndroidDataBean.setRepeatTime(jobj.get("repeatTime").getAsLong());
                }
                if (jobj.has("numToTrack")){
                    supplierAndroidDataBean.setNumToTrack(jobj.get("numToTrack").getAsInt());
                }
                if (jobj.has("pageSize")){
                    supplierAndroidDataBean.setPageSize(jobj.get("pageSize").getAsInt());
                }
                // A present changedTrack always yields a ChangedTrackBean, even when it has none
                // of the three arrays. Each absent array leaves its list null.
                if (jobj.has("changedTrack")){
                    JsonObject objchangedTrack =jobj.get("changedTrack").getAsJsonObject();
                    DataBean.ChangedTrackBean changedTrackBean = new DataBean.ChangedTrackBean();
                    if (objchangedTrack.has("type")){
                        // Array order is kept. Every element must be an object with both "name"
                        // and "priority": a missing key makes get return null, and the following
                        // getAs call then fails.
                        JsonArray arrtype = objchangedTrack.get("type").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.TypeBean> arrTypebean = new ArrayList<>();
                        Iterator<JsonElement> iterator1 = arrtype.iterator();
                        while (iterator1.hasNext()){
                            DataBean.ChangedTrackBean.TypeBean tb = new DataBean.ChangedTrackBean.TypeBean();
                            JsonElement typeele =iterator1.next();
                            tb.setName(typeele.getAsJsonObject().get("name").getAsString());
                            tb.setPriority(typeele.getAsJsonObject().get("priority").getAsInt());
                            arrTypebean.add(tb);
                        }
                        changedTrackBean.setType(arrTypebean);
                    }
                    if (objchangedTrack.has("position")){
                        JsonArray arrposition = objchangedTrack.get("position").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PositionBean> arrPositionbean = new ArrayList<>();

                        Iterator<JsonElement> iterator2 = arrposition.iterator();
                        while (iterator2.hasNext()){
                            DataBean.ChangedTrackBean.PositionBean pb = new DataBean.ChangedTrackBean.PositionBean();
                            JsonElement pele =iterator2.next();
                            pb.setName(pele.getAsJsonObject().get("name").getAsString());
                            pb.setPriority(pele.getAsJsonObject().get("priority").getAsInt());
                            arrPositionbean.add(pb);
                        }
                        changedTrackBean.setPosition(arrPositionbean);
                    }
                    // Unlike type and position, priority entries read "name" as an int, matching
                    // PriorityBean. For example, {"name":3,"priority":1} gives name 3. A numeric
                    // string such as "3" also parses, but non-numeric text throws
                    // NumberFormatException.
                    if (objchangedTrack.has("priority")){
                        JsonArray arrpriority = objchangedTrack.get("priority").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PriorityBean> arrPriority = new ArrayList<>();
                        Iterator<JsonElement> iterator3 = arrpriority.iterator();
                        while (iterator3.hasNext()){
                            DataBean.ChangedTrackBean.PriorityBean prB = new DataBean.ChangedTrackBean.PriorityBean();
                            JsonElement prele =iterator3.next();
                            prB.setName(prele.getAsJsonObject().get("name").getAsInt());
                            prB.setPriority(prele.getAsJsonObject().get("priority").getAsInt());
                            arrPriority.add(prB);
                        }
                        changedTrackBean.setPriority(arrPriority);
                    }
                    supplierAndroidDataBean.setChangedTrack(changedTrackBean);
                }
                return supplierAndroidDataBean;
            }

            public String getSupplierAndroidLogConfig() {
                return SupplierAndroidLogConfig;
            }

            public String getZCYAndroidLogConfig() {
                return ZCYAndroidLogConfig;

            }

            /**
             * Applies the same parsing steps as getSupplierAndroidDataBean to ZCYAndroidLogConfig
             * and stores the result in zcyAndroidDataBean. The same rules on missing keys and
             * element shape apply.
             */
            public DataBean getZcyAndroidDataBean(){
                JsonObject jobj =  new JsonParser().parse(ZCYAndroidLogConfig).getAsJsonObject();
                zcyAndroidDataBean = new DataBean();
                if (jobj.has("repeatTime")){
                    zcyAndroidDataBean.setRepeatTime(jobj.get("repeatTime").getAsLong());
                }
                if (jobj.has("numToTrack")){
                    zcyAndroidDataBean.setNumToTrack(jobj.get("numToTrack").getAsInt());
                }
                if (jobj.has("pageSize")){
                    zcyAndroidDataBean.setPageSize(jobj.get("pageSize").getAsInt());
                }
                if (jobj.has("changedTrack")){
                    JsonObject objchangedTrack =jobj.get("changedTrack").getAsJsonObject();
                    DataBean.ChangedTrackBean changedTrackBean = new DataBean.ChangedTrackBean();

                    if (objchangedTrack.has("type")){
                        JsonArray arrtype = objchangedTrack.get("type").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.TypeBean> arrTypebean = new ArrayList<>();
                        Iterator<JsonElement> iterator1 = arrtype.iterator();
                        while (iterator1.hasNext()){
                            DataBean.ChangedTrackBean.TypeBean tb = new DataBean.ChangedTrackBean.TypeBean();
                            JsonElement typeele =iterator1.next();
                            tb.setName(typeele.getAsJsonObject().get("name").getAsString());
                            tb.setPriority(typeele.getAsJsonObject().get("priority").getAsInt());
                            arrTypebean.add(tb);
                        }
                        changedTrackBean.setType(arrTypebean);
                    }
                    if (objchangedTrack.has("position")){
                        JsonArray arrposition = objchangedTrack.get("position").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PositionBean> arrPositionbean = new ArrayList<>();

                        Iterator<JsonElement> iterator2 = arrposition.iterator();
                        while (iterator2.hasNext()){
                            DataBean.ChangedTrackBean.PositionBean pb = new DataBean.ChangedTrackBean.PositionBean();
                            JsonElement pele =iterator2.next();
                            pb.setName(pele.getAsJsonObject().get("name").getAsString());
                            pb.setPriority(pele.getAsJsonObject().get("priority").getAsInt());
                            arrPositionbean.add(pb);
                        }
                        changedTrackBean.setPosition(arrPositionbean);
                    }
                    if (objchangedTrack.has("priority")){
                        JsonArray arrpriority = objchangedTrack.get("priority").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PriorityBean> arrPriority = new ArrayList<>();
                        Iterator<JsonElement> iterator3 = arrpriority.iterator();
                        while (iterator3.hasNext()){
                            DataBean.ChangedTrackBean.PriorityBean prB = new DataBean.ChangedTrackBean.PriorityBean();
                            JsonElement prele =iterator3.next();
                            prB.setName(prele.getAsJsonObject().get("name").getAsInt());
                            prB.setPriority(prele.getAsJsonObject().get("priority").getAsInt());
                            arrPriority.add(prB);
                        }
                        changedTrackBean.setPriority(arrPriority);
                    }
                    zcyAndroidDataBean.setChangedTrack(changedTrackBean);
                }
                return zcyAndroidDataBean;

            }

            public void setSupplierAndroidLogConfig(String SupplierAndroidLogConfig) {
                this.SupplierAndroidLogConfig = SupplierAndroidLogConfig;
            }



            /**
             * Parsed form of one configuration string. Its SerializedName keys apply only if Gson
             * builds it directly; the two getters above fill it through its setters instead.
             */
            public static class DataBean {

                /**
                 * Read with getAsLong, so it holds the full long range; the two counts below are
                 * read as int.
                 */
                @SerializedName("repeatTime")
                private long repeatTime;
                @SerializedName("numToTrack")
                private int numToTrack;
                @SerializedName("pageSize")
                private int pageSize;
                @SerializedName("changedTrack")
                private ChangedTrackBean changedTrack;

                public ChangedTrackBean getChangedTrack() {
                    return changedTrack;
                }

                public int getNumToTrack() {
                    return numToTrack;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public long getRepeatTime() {
                    return repeatTime;
                }

                public void setChangedTrack(ChangedTrackBean changedTrack) {
                    this.changedTrack = changedTrack;
                }

                public void setNumToTrack(int numToTrack) {
                    this.numToTrack = numToTrack;
                }

                public void setPageSize(int pageSize) {
                    this.pageSize = pageSize;
                }

                public void setRepeatTime(long repeatTime) {
                    this.repeatTime = repeatTime;
                }

                /**
                 * Holds three lists, each left null when its array is missing from the source
                 * JSON.
                 */
                public static class ChangedTrackBean {
                    private List<PositionBean> position;
                    private List<PriorityBean> priority;
                    private List<TypeBean> type;

                    public List<PositionBean> getPosition() {
                        return position;
                    }

                    public List<PriorityBean> getPriority() {
                        return priority;
                    }

                    public List<TypeBean> getType() {
                        return type;
                    }

                    public void setPosition(List<PositionBean> position) {
                        this.position = position;
                    }

                    public void setPriority(List<PriorityBean> priority) {
                        this.priority = priority;
                    }

                    public void setType(List<TypeBean> type) {
                        this.type = type;
                    }

                    /**
                     * The only entry type whose name is an int; position and type entries use
                     * String names.
                     */
                    public static class PriorityBean {

                        private int name;
                        private int priority;

                        public int getName() {
                            return name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setName(int name) {
                            this.name = name;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }

                    public static class PositionBean {

                        private String name;
                        private int priority;

                        public String getName() {
                            return name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }

                    public static class TypeBean {

                        private String name;
                        private int priority;

                        public String getName() {
                            return name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }
                }
            }
        }
    }
}
