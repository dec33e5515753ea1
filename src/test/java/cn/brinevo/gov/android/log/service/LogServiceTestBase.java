package cn.brinevo.gov.android.log.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.JobIntentService;

import cn.brinevo.gov.android.log.db.LogDbManager;
import cn.brinevo.gov.android.log.manager.LogConfigManager;

import com.android.log.greendao.DaoSession;
import com.android.log.greendao.EventInfo;
import com.android.log.greendao.ExitInfo;
import com.android.log.greendao.InitInfo;
import com.android.log.greendao.PageInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** A log server on localhost, the log database and the network state, as the services meet them. */
public abstract class LogServiceTestBase {

    protected final Application context = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    /** Status the server answers, but 500 to request number failNo. */
    protected volatile int status = 200;
    protected volatile int failNo = -1;
    private final AtomicInteger served = new AtomicInteger();
    protected DaoSession db;

    @Before
    public void startServer() throws Exception {
        // JobIntentService keeps each service's enqueuer, with the JobScheduler of the first test's
        // application, in a static map: empty it so that work reaches this test's JobScheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(served.incrementAndGet() == failNo ? 500 : status).setBody("ok");
            }
        });
        server.start();
        LogConfigManager.getInstance().init(server.url("/api").toString(), "client-token");
        LogDbManager.getInstance().init(context);
        db = LogDbManager.getInstance().getDaoSession();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Makes Wi-Fi (TRANSPORT_WIFI) or cellular (TRANSPORT_CELLULAR) the active network. */
    protected void setNetwork(int transport) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        int type = transport == NetworkCapabilities.TRANSPORT_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the work as on a device below API 23 with Wi-Fi off and no mobile radio. */
    protected void onOldDeviceWithoutNetwork(Runnable work) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            work.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Stores one init, exit, page and event row of each priority; log types as LogReportService maps them. */
    protected void storeRows(int... priorities) {
        for (int p : priorities) {
            db.insert(new InitInfo(null, "0", "u", "init-" + p, 1L, "a", 1, p, "d", "ip", 1.0, 2.0, "m", "c", "wifi", "s", "os", 3L, "b", "e"));
            db.insert(new ExitInfo(null, "4", "u", "exit-" + p, 1L, 5L, p, "d"));
            db.insert(new PageInfo(null, "b", "a", "page-" + p, "url", "1", 1L, 2L, "e", "name", p, "d"));
            db.insert(new EventInfo(null, "2", "u", "event-" + p, 1L, "a", "b", "c", "d", 2L, "s", 3, 4, "click", p, "d"));
        }
    }

    /** Rows left in the four tables, by priority. */
    protected long rowsLeft(int priority) {
        LogDbManager m = LogDbManager.getInstance();
        return m.countInitLogs(priority) + m.countExitLogs(priority) + m.countPageLogs(priority) + m.countEventLogs(priority);
    }

    protected JobInfo pendingJob(int jobId) {
        return shadowOf(context.getSystemService(JobScheduler.class)).getPendingJob(jobId);
    }

    /** Runs the work as the started service would, on the calling thread. */
    protected void runCheck(Intent work) {
        LogCheckService service = Robolectric.buildService(LogCheckService.class, work).create().get();
        service.onHandleWork(work);
    }

    protected void runReport(Intent work) {
        LogReportService service = Robolectric.buildService(LogReportService.class, work).create().get();
        service.onHandleWork(work);
    }

    /** The next n requests the server got. */
    protected List<RecordedRequest> takeRequests(int n) throws InterruptedException {
        List<RecordedRequest> requests = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue("request " + (i + 1) + " of " + n + " not received", r != null);
            requests.add(r);
        }
        return requests;
    }

    /** Runs the main looper (where Retrofit's callbacks land) until the condition holds, 10 s at most. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets late requests and callbacks land, then tells whether the server got no more than n. */
    protected void assertNoMoreRequests(int n) throws InterruptedException {
        assertTrue(server.takeRequest(300, TimeUnit.MILLISECONDS) == null);
        shadowOf(getMainLooper()).idle();
        assertTrue("requests: " + server.getRequestCount(), server.getRequestCount() == n);
    }
}
