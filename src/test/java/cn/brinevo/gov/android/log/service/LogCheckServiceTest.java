/*
 * Runs LogCheckService under Robolectric against a mock server and checks which stored log rows it
 * posts to /api/statistics/batch, deletes or keeps. Work starts either from a connectivity
 * broadcast, which must queue job 2000, or from runCheck directly. The asserts fix the rules.
 * Wi-Fi sends priorities 0, 1, 10 and 20, cellular only 0 and 10, and Ethernet queues no job.
 * After a send, 10 and 20 wait out a repeat time. Rows are deleted only when every page succeeded.
 * Rows marked in flight are skipped, and no mark may remain once sending ends.
 */
package cn.brinevo.gov.android.log.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import cn.brinevo.gov.android.log.manager.LogPushManager;

import com.android.log.greendao.EventInfo;
import com.android.log.greendao.InitInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogCheckServiceTest extends LogServiceTestBase {

    /**
     * PREFIXES[t] and TYPES[t] pair up: init rows carry log type 0, exit 4, page 1 and event 2,
     * matching the keys under which the push manager marks rows.
     */
    private static final String[] PREFIXES = {"init_", "exit_", "page_", "event_"};
    private static final String[] TYPES = {"0", "4", "1", "2"};

    /** The broadcast reaches NetWorkStateReceiver, which queues job 2000; then that work runs. */
    private JobInfo broadcastAndRun() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Draining the main looper lets the receiver queue the job before pendingJob looks it up.
        shadowOf(getMainLooper()).idle();
        JobInfo job = pendingJob(2000);
        assertEquals(LogCheckService.class.getName(), job.getService().getClassName());
        runCheck(new Intent());
        return job;
    }

    /**
     * Checks ids 1 to maxId of all four tables against the in-flight marks. Callers pass a bound
     * at or above the highest id they created, such as 16 for four rows per table.
     */
    private boolean anyPushing(long maxId) {
        for (int t = 0; t < 4; t++) {
            for (long id = 1; id <= maxId; id++) {
                if (LogPushManager.getInstance().isPushing(PREFIXES[t], TYPES[t], id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void wifiBroadcastSendsEveryPriorityAndDeletesTheRows() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        storeRows(0, 10, 1, 20);
        broadcastAndRun();
        // one page per table and priority: 4 tables x 4 priorities
        for (RecordedRequest r : takeRequests(16)) {
            assertEquals("POST /api/statistics/batch", r.getRequestLine().replace(" HTTP/1.1", ""));
            assertEquals("client-token", r.getHeader("token"));
            assertEquals(1, JsonParser.parseString(r.getBody().readUtf8()).getAsJsonArray().size());
        }
        // Rows are deleted after the responses arrive, not at once, so the test polls.
        waitFor(() -> rowsLeft(0) + rowsLeft(10) + rowsLeft(1) + rowsLeft(20) == 0);
        assertFalse(anyPushing(16));
        assertNoMoreRequests(16);
    }

    @Test
    public void errorStatusKeepsTheRowsAndClearsTheMarks() throws Exception {
        // A 500 answer must keep all 16 rows, yet the in-flight marks still have to be cleared so
        // a later run can send them again.
        status = 500;
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        storeRows(0, 10, 1, 20);
        broadcastAndRun();
        takeRequests(16);
        waitFor(() -> !anyPushing(16));
        assertEquals(16, rowsLeft(0) + rowsLeft(10) + rowsLeft(1) + rowsLeft(20));
        assertNoMoreRequests(16);
    }

    @Test
    public void cellularSendsPriorities0And10Only() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        storeRows(0, 10, 1, 20);
        broadcastAndRun();
        takeRequests(8);
        waitFor(() -> rowsLeft(0) + rowsLeft(10) == 0);
        assertEquals(4, rowsLeft(1));
        assertEquals(4, rowsLeft(20));
        assertNoMoreRequests(8);
    }

    @Test
    public void otherTransportQueuesNoWork() {
        // Ethernet is neither Wi-Fi nor cellular, so no check job may be queued.
        setNetwork(NetworkCapabilities.TRANSPORT_ETHERNET);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertNull(pendingJob(2000));
    }

    @Test
    public void priorities10And20WaitForTheRepeatTime() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        storeRows(0, 10, 1, 20);
        runCheck(new Intent());
        takeRequests(16);
        waitFor(() -> rowsLeft(0) + rowsLeft(10) + rowsLeft(1) + rowsLeft(20) == 0);
        // a second run within the repeat time sends 0 and 1 only
        storeRows(0, 10, 1, 20);
        runCheck(new Intent());
        // The 8 requests are 4 tables times priorities 0 and 1; the 4 rows each of 10 and 20 stay.
        takeRequests(8);
        waitFor(() -> rowsLeft(0) + rowsLeft(1) == 0);
        assertEquals(8, rowsLeft(10) + rowsLeft(20));
        // The count is cumulative: 16 requests from the first run plus 8 from the second.
        assertNoMoreRequests(24);
    }

    @Test
    public void pagesOf20AreDeletedOnlyWhenEveryPageSucceeded() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        // 50 rows give 45 of priority 0 and 5 of priority 1 (rows 9, 19 and so on to 49), so
        // cellular sends 45 rows in pages of 20, 20 and 5.
        for (int i = 0; i < 50; i++) {
            // every tenth row is of priority 1, which cellular does not send
            db.insert(new InitInfo(null, "0", "u", "row" + i, 1L, "a", 1, i % 10 == 9 ? 1 : 0, "d", null, null, null, null, null, null, null, null, null, null, null));
        }
        // The test expects one failing page of the three to keep all 45 rows, not just the rows of
        // that page.
        failNo = 2;
        runCheck(new Intent());
        takeRequests(3);
        waitFor(() -> !anyPushing(50));
        assertEquals(45, rowsLeft(0));

        runCheck(new Intent());
        List<Integer> sizes = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        for (RecordedRequest r : takeRequests(3)) {
            JsonArray page = JsonParser.parseString(r.getBody().readUtf8()).getAsJsonArray();
            sizes.add(page.size());
            page.forEach(e -> sent.add(e.getAsJsonObject().get("uuid").getAsString()));
        }
        Collections.sort(sizes);
        assertEquals(List.of(5, 20, 20), sizes);
        assertEquals(45, sent.size());
        assertFalse(sent.contains("row9"));
        waitFor(() -> rowsLeft(0) == 0);
        assertEquals(5, rowsLeft(1));
        assertNoMoreRequests(6);
    }

    @Test
    public void rowsInFlightAreSkipped() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        for (int i = 1; i <= 3; i++) {
            db.insert(new EventInfo(null, "2", "u", "event" + i, 1L, null, null, null, null, null, null, null, null, "click", 0, null));
        }
        // Marks event row 2 as already being sent, so this run must leave it out.
        LogPushManager.getInstance().markPushing("event_", "2", 2);
        runCheck(new Intent());
        String body = takeRequests(1).get(0).getBody().readUtf8();
        assertTrue(body.contains("event1") && body.contains("event3") && !body.contains("event2"));
        waitFor(() -> rowsLeft(0) == 1);
        assertEquals("event2", db.getEventInfoDao().loadAll().get(0).getUuid());
        assertTrue(LogPushManager.getInstance().isPushing("event_", "2", 2));
        // The push manager is one shared instance, so the mark is cleared by hand to keep it out
        // of other tests.
        LogPushManager.getInstance().clearPushing("event_", "2", 2);
        assertNoMoreRequests(1);
    }

    @Test
    public void pagesAreDeletedWhenTheFirstAnswersLastAfterALaterPageSkipped() throws Exception {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        for (int i = 1; i <= 45; i++) {
            db.insert(new InitInfo(null, "0", "u", "row" + i, 1L, "a", 1, 0, "d", null, null, null, null, null, null, null, null, null, null, null));
        }
        LogPushManager.getInstance().markPushing("init_", "0", 25); // on page 2, in flight
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // clone() reads a copy, so the body stays intact for takeRequests. The quotes keep
                // row10 to row19 from matching, so only the page holding row1 answers one second
                // late.
                long delay = r.getBody().clone().readUtf8().contains("\"row1\"") ? 1 : 0;
                return new MockResponse().setBody("ok").setHeadersDelay(delay, TimeUnit.SECONDS);
            }
        });
        runCheck(new Intent());
        takeRequests(3);
        // The other 44 rows go out in 3 requests; only row 25 may remain, even though the page
        // holding row1 answers after the later pages.
        waitFor(() -> rowsLeft(0) == 1);
        LogPushManager.getInstance().clearPushing("init_", "0", 25);
        assertFalse(anyPushing(45));
        assertNoMoreRequests(3);
    }

    @Test
    public void oldDeviceWithoutMobileRadioSendsNothingOffline() throws Exception {
        storeRows(0);
        // No request may be sent on such a device without a network.
        onOldDeviceWithoutNetwork(() -> runCheck(new Intent()));
        assertNoMoreRequests(0);
    }
}
