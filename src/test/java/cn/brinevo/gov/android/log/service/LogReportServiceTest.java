/*
 * Drives LogReportService with Robolectric against the local log server of LogServiceTestBase.
 * Each test stores rows, then enqueues and runs a report intent that names a log type, a row id
 * and a priority. It then checks the requests the server got and the rows left. A 2xx answer
 * deletes the sent row and an error status keeps it. A negative type or id sends nothing, priority
 * 20 waits for Wi-Fi, and a device below API 23 with no network sends nothing.
 */
package cn.brinevo.gov.android.log.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.NetworkCapabilities;

import cn.brinevo.gov.android.log.manager.LogPushManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogReportServiceTest extends LogServiceTestBase {

    /**
     * Enqueues the work and asserts a job with id 1000 is pending in the shadow JobScheduler. It
     * then calls onHandleWork itself on this thread instead of waiting for the scheduler, and
     * returns the intent.
     */
    private Intent report(String type, long id, int priority) {
        Intent work = new Intent(context, LogReportService.class)
                .putExtra("INTENT_PARAM_LOGTYPE", type)
                .putExtra("INTENT_PARAM_DBID", id)
                .putExtra("INTENT_PARAM_PRIORITY", priority);
        LogReportService.enqueueReport(context, work);
        assertNotNull(pendingJob(1000));
        runReport(work);
        return work;
    }

    @Test
    public void sendsOneRowAndDeletesItOn2xx() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        storeRows(0); // ids 1 in each table; type "2" is the event table
        report("2", 1, 0);
        RecordedRequest r = takeRequests(1).get(0);
        assertEquals("POST /api/statistics HTTP/1.1", r.getRequestLine());
        assertEquals("client-token", r.getHeader("token"));
        JsonObject sent = JsonParser.parseString(r.getBody().readUtf8()).getAsJsonObject();
        assertEquals("event-0", sent.get("uuid").getAsString());
        assertEquals("click", sent.get("evt").getAsString());
        // The delete happens in the response callback on the main looper, so waitFor idles the
        // looper until the event table is empty.
        waitFor(() -> db.getEventInfoDao().count() == 0);
        // Four rows of priority 0 were stored and only the event row went, so 4 - 1 = 3 remain.
        assertEquals(3, rowsLeft(0));
        // One request in all: the report sent only the named row, not the rest of the table.
        assertNoMoreRequests(1);
    }

    @Test
    public void errorStatusKeepsTheRow() throws Exception {
        // Every request in this test is answered 404.
        status = 404;
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        storeRows(0);
        report("0", 1, 0);
        assertEquals("/api/statistics", takeRequests(1).get(0).getPath());
        // The in-flight mark for init row 1 clears only once the failure is handled, so the row
        // count below is read after that.
        waitFor(() -> !LogPushManager.getInstance().isPushing("init_", "0", 1));
        assertEquals(1, db.getInitInfoDao().count());
        assertNoMoreRequests(1);
    }

    @Test
    public void negativeTypeOrIdSendsNothing() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        storeRows(0);
        // Both reports still leave a pending job, but the service sends nothing for a negative
        // type or id.
        report("-1", 1, 0);
        report("2", -1, 0);
        assertNoMoreRequests(0);
        assertEquals(4, rowsLeft(0));
    }

    @Test
    public void priority20GoesOnWifiOnlyAndPriority1Once() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        storeRows(20, 1);
        // On cellular the priority-20 exit row is held back.
        report("4", 1, 20); // exit row of priority 20
        assertNoMoreRequests(0);

        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        report("4", 1, 20);
        // priority 1 is dispatched twice on Wi-Fi; the in-flight mark lets one request through
        report("4", 2, 1);
        // Two requests in all: exit row 1 on Wi-Fi and exit row 2 once.
        takeRequests(2);
        waitFor(() -> db.getExitInfoDao().count() == 0);
        assertFalse(LogPushManager.getInstance().isPushing("exit_", "4", 2));
        assertNoMoreRequests(2);
    }

    @Test
    public void oldDeviceWithoutMobileRadioSendsNothingOffline() throws Exception {
        storeRows(0);
        // Runs the intent directly without enqueuing it, with SDK_INT at 22, so the pre-API-23
        // network check is the one used.
        onOldDeviceWithoutNetwork(() -> runReport(new Intent().putExtra("INTENT_PARAM_LOGTYPE", "2").putExtra("INTENT_PARAM_DBID", 1L)));
        assertNoMoreRequests(0);
    }
}
