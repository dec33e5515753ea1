/*
 * Checks that a Gson-parsed LogConfigResponse carries each platform's log settings as a JSON
 * string inside valueList, and that the DataBean getters parse those strings into typed objects.
 * The supplier string sets every setting. The ZCY string sets only pageSize and an empty type
 * list, so it shows what missing keys become.
 */
package cn.brinevo.gov.android.log.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.brinevo.gov.android.log.response.LogConfigResponse.ResultBean.ValueListBean;
import cn.brinevo.gov.android.log.response.LogConfigResponse.ResultBean.ValueListBean.DataBean;

import com.google.gson.Gson;

import org.junit.Test;

public class LogConfigResponseTest {

    /**
     * Type and position entries map names to priorities; in the priority list the name itself is a
     * number.
     */
    private static final String CONFIG = "{\"repeatTime\":60000,\"numToTrack\":5,\"pageSize\":20,\"changedTrack\":{"
            + "\"type\":[{\"name\":\"click\",\"priority\":1},{\"name\":\"page\",\"priority\":20}],"
            + "\"position\":[{\"name\":\"home\",\"priority\":10}],"
            + "\"priority\":[{\"name\":10,\"priority\":0}]}}";

    @Test
    public void gettersReadTheConfigStrings() {
        // Gson's toJson on a String yields a quoted, escaped literal, so CONFIG is nested as text,
        // as the ZCY value is by hand.
        String json = "{\"success\":true,\"code\":200,\"result\":[{\"group\":\"log\",\"valueList\":[{"
                + "\"SupplierAndroidLogConfig\":" + new Gson().toJson(CONFIG) + ","
                + "\"ZCYAndroidLogConfig\":\"{\\\"pageSize\\\":50,\\\"changedTrack\\\":{\\\"type\\\":[]}}\"}]}]}";
        LogConfigResponse response = new Gson().fromJson(json, LogConfigResponse.class);
        ValueListBean values = response.getResult().get(0).getValueList().get(0);

        DataBean supplier = values.getSupplierAndroidDataBean();
        assertEquals(60000L, supplier.getRepeatTime());
        assertEquals(5, supplier.getNumToTrack());
        assertEquals(20, supplier.getPageSize());
        assertEquals("click", supplier.getChangedTrack().getType().get(0).getName());
        assertEquals(20, supplier.getChangedTrack().getType().get(1).getPriority());
        assertEquals("home", supplier.getChangedTrack().getPosition().get(0).getName());
        assertEquals(10, supplier.getChangedTrack().getPriority().get(0).getName());

        DataBean zcy = values.getZcyAndroidDataBean();
        // Absent keys read as 0 for repeatTime and null for the position list, while the present
        // but empty type array gives a list of size 0.
        assertEquals(0L, zcy.getRepeatTime());
        assertEquals(50, zcy.getPageSize());
        assertEquals(0, zcy.getChangedTrack().getType().size());
        assertNull(zcy.getChangedTrack().getPosition());
    }
}
