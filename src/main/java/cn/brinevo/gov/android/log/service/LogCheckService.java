/*
 * Uploads locally stored analytics records of four kinds (init, exit, page and event) to a server
 * in paged batches when the device has a Wi-Fi or cellular link, and deletes them once the server
 * accepts every page. Work is queued through enqueueLogCheck and runs in onHandleWork, which picks
 * the priorities the current connection allows and calls pushAllLogs for each one. pushAllLogs
 * runs the four per-type uploaders in a fixed order. Each uploader counts its records, reads them
 * page by page from LogDbManager, drops any that LogPushManager reports as already in flight,
 * marks the rest, and sends each page asynchronously through ApiClient. The in-flight marks held
 * by LogPushManager are the state shared between runs: callbacks release them on an error status
 * or a transport failure, and on success once the whole run's count is reached.
 */
package cn.brinevo.gov.android.log.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import cn.brinevo.gov.android.log.network.ApiClient;

import com.android.log.greendao.EventInfo;
import com.android.log.greendao.ExitInfo;
import com.android.log.greendao.InitInfo;
import com.android.log.greendao.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.brinevo.gov.android.log.manager.LogConfigManager;
import cn.brinevo.gov.android.log.db.LogDbManager;
import cn.brinevo.gov.android.log.manager.LogPushManager;
import cn.brinevo.gov.android.log.utils.LogUtils;

/**
 * Because this is a JobIntentService, onHandleWork runs on a background worker thread rather than
 * the main thread. The four lifecycle overrides below only add debug logging before deferring to
 * the superclass.
 */
public class LogCheckService extends JobIntentService {
    /**
     * Callers use this to queue work for the service. The 2000 is the job ID given to enqueueWork,
     * and JobIntentService requires every enqueue for the same service class to use the same ID,
     * so this value has to stay the same for all work queued here.
     */
    public static void enqueueLogCheck(Context context, Intent work) {
        LogUtils.debug("LogHelper#CheckService#", "enqueueWork...");
        enqueueWork(context, LogCheckService.class, 2000, work);
    }
     
    /**
     * Each lifecycle override must keep its super call, since JobIntentService depends on its own
     * onCreate, onStartCommand and onDestroy to set up and run its work queue.
     */
    @Override
    public void onCreate() {
        LogUtils.debug("LogHelper#CheckService#", "onCreate...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("LogHelper#CheckService#", "onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.debug("LogHelper#CheckService#", "onStart...");
        super.onStart(intent, startId);
    }

    /**
     * Returning the superclass result keeps JobIntentService's own start mode on devices where the
     * work arrives through startService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("LogHelper#CheckService#", "onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Chooses the priorities to upload from the current connection. Priorities 0 and 10 go out on
     * either Wi-Fi or cellular, while 1 and 20 go out only on Wi-Fi. Priorities 0 and 1 are pushed
     * whenever the link allows; 10 and 20 are pushed only if LogPushManager.canPush approves them.
     * Example: on a cellular-only link, pushAllLogs runs for 0 and, if approved, for 10, and the
     * Wi-Fi block is skipped. The intent's extras are never read.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtils.debug("LogHelper#CheckService#", "onHandleWork... currentThreadName: " + Thread.currentThread().getName());
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetwork and NetworkCapabilities exist only from API 23, so older devices query
        // NetworkInfo per connection type, and newer ones check the transports of the active
        // network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.debug("LogHelper#CheckService#", "SDK < 23");
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   //获取WiFi连接状态
            // Null on a device with no mobile radio, such as a Wi-Fi-only tablet.
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//获取移动数据连接状态

            // Either link is enough for the first tier. isConnected reports that the link can
            // actually pass data, not only that it is available.
            if (wifiInfo.isConnected() || (mobileInfo != null && mobileInfo.isConnected())) {
                LogUtils.debug("LogHelper#CheckService#", "WIFI or DATA NET is connected ... do log push (priority: 0 or 10) ...");
                pushAllLogs(0);
                // What the true argument means is decided inside LogPushManager. Here the result
                // only decides whether priority 10 is uploaded in this run.
                boolean canPush10 = LogPushManager.getInstance().canPush(this, 10, true);
                if(canPush10){
                    pushAllLogs(10);
                }

                // Only Wi-Fi unlocks the second tier. With both links up, the priorities are
                // processed in the order 0, 10, 1, 20.
                if (wifiInfo.isConnected()) {
                    LogUtils.debug("LogHelper#CheckService#", "WIFI is connected ... do log push (priority: 1 or 20) ...");
                    pushAllLogs(1);
                    boolean canPush20 = LogPushManager.getInstance().canPush(this, 20, true);
                    if(canPush20){
                        pushAllLogs(20);
                    }
                }
            } else {
                LogUtils.debug("LogHelper#CheckService#", "WIFI已断开,移动数据已断开");
            }

        } else {
            LogUtils.debug("LogHelper#CheckService#", "SDK >= 23");
            // If there is no active network, the method returns without logging or uploading
            // anything. A null capabilities object on the next step is treated the same way.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if(activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if(networkCapabilities != null){
                    // Only Wi-Fi and cellular count as online. An active network on any other
                    // transport, such as Ethernet, falls to the else branch and nothing is
                    // uploaded.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        LogUtils.debug("LogHelper#CheckService#", "WIFI or DATA NET is connected ... do log push (priority: 0 or 10) ...");
                        pushAllLogs(0);
                        boolean canPush10 = LogPushManager.getInstance().canPush(this, 10, true);
                        if(canPush10){
                            pushAllLogs(10);
                        }

                        // Same tiering as the pre-23 branch: a network that reports both
                        // transports still gets the Wi-Fi tier.
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            LogUtils.debug("LogHelper#CheckService#", "WIFI is connected ... do log push (priority: 1 or 20) ...");
                            pushAllLogs(1);
                            boolean canPush20 = LogPushManager.getInstance().canPush(this, 20, true);
                            if(canPush20){
                                pushAllLogs(20);
                            }
                        }
                    } else {
                        LogUtils.debug("LogHelper#CheckService#", "WIFI已断开,移动数据已断开");
                    }
                }
            }
        }
    }

    /**
     * Sends the four record types for one priority, in the order init, exit, page, event. If one
     * of them throws, the types after it are skipped for this priority only, and the caller still
     * goes on to the next priority. Each push method queues its requests and returns without
     * waiting, so returning here normally does not mean any upload has succeeded.
     */
    private void pushAllLogs(int priority) {
        try {
            pushInitLogs(priority);
            pushExitLogs(priority);
            pushPageLogs(priority);
            pushEventLogs(priority);
        } catch (Exception e) {
            LogUtils.error("LogHelper#CheckService#", e.getMessage() == null ? "Exception" : e.getMessage());
        }
    }

    /**
     * Uploads init records, one request per page. The priority enters only through countInitLogs,
     * which sets the total and so the number of pages; the page queries take just an offset and a
     * limit. Returns at once when the count is zero or less, so the loop below runs only with at
     * least one record.
     */
    private void pushInitLogs(final int priority) {
        LogUtils.debug("LogHelper#CheckService#", "pushInitLog ... ");
        final long totalRecord = LogDbManager.getInstance().countInitLogs(priority);
        if (totalRecord <= 0) {
            return;
        }
        LogUtils.debug("LogHelper#CheckService#", "handleLog ... pushInitLog ... record > 0 ");
        LogUtils.debug("LogHelper#CheckService#", "#############################################");
        LogUtils.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
        // Ceiling division: 45 records with a page size of 20 gives (45 + 19) / 20 = 3 pages.
        // A page size of 0 would make this divide by zero.
        long pageCount = (totalRecord + LogPushManager.getInstance().getPageSize() - 1) / LogPushManager.getInstance().getPageSize();   //向上取整
        LogUtils.debug("LogHelper#CheckService#", "总页数：" + pageCount);
        // Gathers the records of every page whose request succeeded. All page callbacks share this
        // list, and it is passed to deleteInitLogs only once its size reaches the expected total,
        // so deletion happens once for the whole run rather than page by page.
        List<InitInfo> dbDataListForDelete = new ArrayList<>();
        final List<Long> dbIdList = new ArrayList<>();
        int pageIndex = 0;
        // Holds the log type of the first record that is sent. It lives in a one-element array so
        // the loop can set it while the callbacks capture it. Once it holds a non-empty value it
        // stays fixed, and that single type, not each record's own type, is what the callbacks
        // pass to clearPushing.
        final String[] logType = {""};
        // An array for the same reason: the callbacks read the expected total that later pages lower.
        final long[] expectedTotal = {totalRecord};
        // A do-while fits here because the early return guarantees totalRecord is at least 1,
        // which makes pageCount at least 1 for a positive page size.
        do {
         pageIndex++;
            LogUtils.debug("LogHelper#CheckService#", "页面编号：" + pageIndex);
            //offset总记录索引，pageIndex页面索引
            final int offset = (pageIndex - 1) * LogPushManager.getInstance().getPageSize();
            LogUtils.debug("LogHelper#CheckService#", "offset：" + offset);
            //limit单页最大条数
            int limit = (int) (totalRecord - offset);
            if (LogPushManager.getInstance().getPageSize() <= limit) {
                limit = LogPushManager.getInstance().getPageSize();
            }
            LogUtils.debug("LogHelper#CheckService#", "limit：" + limit);
            // Holds the page's entity objects. Entries already in flight are removed from this
            // list below, so the list that later goes to deletion holds exactly the records sent
            // for this page.
            List<InitInfo> dataListForDelete = LogDbManager.getInstance().queryInitLogs(offset, limit);
            //判空
            if (null == dataListForDelete) {
                return;
            }
            List<Map<String, Object>> initInfos = new ArrayList<>();

            Iterator<InitInfo> iterator = dataListForDelete.iterator();
            while (iterator.hasNext()) {
                InitInfo initInfoTemp = iterator.next();
                // A record already marked under init_ with its log type and id belongs to another
                // upload that has not finished. It is removed from this page and subtracted from
                // the expected total, so the size check in onResponse can still be met without it.
                boolean isPushing = LogPushManager.getInstance().isPushing("init_", initInfoTemp.getLogType(), initInfoTemp.getId());
                if(isPushing){
                    LogUtils.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + initInfoTemp.getLogType() + ",dbId: " + initInfoTemp.getId());
                    expectedTotal[0] = expectedTotal[0] - 1;
                    iterator.remove();
                } else {
                    // The mark is set before the request is built, so another run that scans the
                    // same rows while this one is in progress skips the record.
                    LogPushManager.getInstance().markPushing("init_", initInfoTemp.getLogType(), initInfoTemp.getId());
                    dbIdList.add(initInfoTemp.getId());
                    if (TextUtils.isEmpty(logType[0])) {
                        logType[0] = initInfoTemp.getLogType();
                    }
                    // Each record becomes a map whose keys are the field names passed to
                    // statisticsBatch. The entity getters are read here on the worker thread, not
                    // later inside the callback.
                    Map<String, Object> initInfo = new HashMap<>();
                    initInfo.put("logType", initInfoTemp.getLogType());
                    initInfo.put("uuid", initInfoTemp.getUuid());
                    initInfo.put("uid", initInfoTemp.getUid());
                    initInfo.put("launchId", initInfoTemp.getLaunchId());
                    initInfo.put("utmCnt_a", initInfoTemp.getUtmCnt_a());
                    initInfo.put("lver", initInfoTemp.getLver());

                    initInfo.put("bdata", initInfoTemp.getBdata());

                    initInfo.put("ipAdder", initInfoTemp.getIpAdder());
                    initInfo.put("lat", initInfoTemp.getLat());
                    initInfo.put("lng", initInfoTemp.getLng());
                    initInfo.put("phoneModel", initInfoTemp.getPhoneModel());
                    initInfo.put("carrier", initInfoTemp.getCarrier());
                    initInfo.put("network", initInfoTemp.getNetwork());
                    initInfo.put("scr", initInfoTemp.getScr());
                    initInfo.put("os", initInfoTemp.getOs());
                    initInfo.put("createTime", initInfoTemp.getCreateTime());
                    initInfo.put("b", initInfoTemp.getB());
                    initInfos.add(initInfo);
                }
            }

            // If every record on a page was already in flight, no request is sent for it, and the
            // loop still goes on to the next page.
            if(initInfos.size() > 0){
                LogUtils.debug("LogHelper#CheckService#", "实际应发送记录总数：" + expectedTotal[0] + "  应发数据记录的id条数：" + dbIdList.size());
                // A service is built for each page from the current server URL and client config,
                // so a config change between pages takes effect on later pages.
                Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig()).statisticsBatch(initInfos);
                LogUtils.debug("LogHelper#", "request url: " + call.request().url());
                // Every page's callback reads the live counter, so skips found on later pages count
                // whichever callback comes last.
                // dbIdList is the one list that every page appends to, not a copy. When a
                // callback runs, it clears the marks for the ids of all pages queued up to that
                // moment.
                final String finalLogType = logType[0];
                // enqueue returns immediately, and the callback may run after this method, or even
                // onHandleWork, has returned. That is why every value the callback uses is a final
                // local or an array captured here.
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // Only an HTTP status in the 2xx range counts as success; the response
                        // body is not inspected.
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dataListForDelete);
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" +  "pushInitLog isSuccessful dbDataListForDelete:" + dbDataListForDelete.size());
                            // Example: 45 records, page size 20, none skipped. The first two
                            // successes bring the list to 20 and then 40, both below 45, so
                            // nothing is deleted yet. The third brings it to 45, so all 45 rows
                            // are deleted in one call and the collected ids are unmarked. If any
                            // page fails, the sum never reaches 45 and nothing from this run is
                            // deleted.
                            if (dbDataListForDelete.size() == expectedTotal[0]) {
                                LogUtils.debug("LogHelper#CheckService#", "clear init info ..." + "dbDataListForDelete size: " + expectedTotal[0] + " dbDataListForDelete size:" + dbDataListForDelete.size());
                                LogDbManager.getInstance().deleteInitLogs(dbDataListForDelete);
                                LogPushManager.getInstance().clearPushing("init_", finalLogType, dbIdList);
                            }
                        } else {
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" + "pushInitLog error");
                            LogPushManager.getInstance().clearPushing("init_", finalLogType, dbIdList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        LogUtils.debug("LogHelper#CheckService#", "onFailure：" + "pushInitLog");
                        LogPushManager.getInstance().clearPushing("init_", finalLogType, dbIdList);
                    }
                });
            }
            LogUtils.debug("LogHelper#CheckService#", "-------------------------------");
        } while (pageIndex < pageCount);
    }

    /**
     * Uses the same paging, in-flight and deletion scheme as pushInitLogs, for exit records
     * counted by countExitLogs at the given priority. Each record sends only six fields.
     */
    private void pushExitLogs(final int priority) {
        LogUtils.debug("LogHelper#CheckService#", "pushExitLog ... ");
        final long totalRecord = LogDbManager.getInstance().countExitLogs(priority);
        if (totalRecord <= 0) {
            return;
        }
        LogUtils.debug("LogHelper#CheckService#", "handleLog ... pushExitLog ... record > 0");
        LogUtils.debug("LogHelper#CheckService#", "#############################################");
        LogUtils.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
        // Rounds up in the same way as pushInitLogs. The do-while below runs pageCount times
        // unless a null page ends it early.
        long pageCount = (totalRecord + LogPushManager.getInstance().getPageSize() - 1) / LogPushManager.getInstance().getPageSize();   //向上取整
        LogUtils.debug("LogHelper#CheckService#", "总页数：" + pageCount);
        List<ExitInfo> dbDataListForDelete = new ArrayList<>();
        final List<Long> dbIdList = new ArrayList<>();
        int pageIndex = 0;
        final String[] logType = {""};
        final long[] expectedTotal = {totalRecord};
        do {
            pageIndex++;
            LogUtils.debug("LogHelper#CheckService#", "页面编号：" + pageIndex);
            //offset总记录索引，pageIndex页面索引
            final int offset = (pageIndex - 1) * LogPushManager.getInstance().getPageSize();
            LogUtils.debug("LogHelper#CheckService#", "offset：" + offset);
            //limit单页最大条数
            int limit = (int) (totalRecord - offset);
            if (LogPushManager.getInstance().getPageSize() <= limit) {
                limit = LogPushManager.getInstance().getPageSize();
            }
            LogUtils.debug("LogHelper#CheckService#", "limit：" + limit);
            List<ExitInfo> dataListForDelete = LogDbManager.getInstance().queryExitLogs(offset, limit);
            //判空
            if (null == dataListForDelete) {
                // Returning here leaves any requests already queued for earlier exit pages
                // running.
                return;
            }
            List<Map<String, Object>> exitInfos = new ArrayList<>();

            Iterator<ExitInfo> iterator = dataListForDelete.iterator();
            while (iterator.hasNext()) {
                ExitInfo exitInfoTemp = iterator.next();
                // The exit_ prefix is used in isPushing, markPushing and clearPushing alike; all
                // three must use the same prefix for a mark to be found and later released.
                boolean isPushing = LogPushManager.getInstance().isPushing("exit_", exitInfoTemp.getLogType(), exitInfoTemp.getId());
                if(isPushing){
                    LogUtils.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + exitInfoTemp.getLogType() + ",dbId: " + exitInfoTemp.getId());
                    // A skipped record lowers the expected total, so deletion can still happen
                    // once every record this run actually sent has been accepted.
                    expectedTotal[0] = expectedTotal[0] - 1;
                    iterator.remove();
                } else {
                    LogPushManager.getInstance().markPushing("exit_", exitInfoTemp.getLogType(), exitInfoTemp.getId());
                    dbIdList.add(exitInfoTemp.getId());
                    if (TextUtils.isEmpty(logType[0])) {
                        logType[0] = exitInfoTemp.getLogType();
                    }
                    Map<String, Object> exitInfo = new HashMap<>();
                    exitInfo.put("logType", exitInfoTemp.getLogType());
                    exitInfo.put("uuid", exitInfoTemp.getUuid());
                    exitInfo.put("uid", exitInfoTemp.getUid());
                    exitInfo.put("launchId", exitInfoTemp.getLaunchId());
                    exitInfo.put("utmCnt", exitInfoTemp.getUtmCnt());
                    exitInfo.put("bdata", exitInfoTemp.getBdata());
                    exitInfos.add(exitInfo);
                }
            }

            // An exit page left empty after skips sends no request, so it adds nothing to the
            // deletion list.
            if(exitInfos.size() > 0){
                LogUtils.debug("LogHelper#CheckService#", "实际应发送记录总数：" + expectedTotal[0] + "  应发数据记录的id条数：" + dbIdList.size());
                Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig()).statisticsBatch(exitInfos);
                LogUtils.debug("LogHelper#", "request url: " + call.request().url());
                final String finalLogType = logType[0];
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dataListForDelete);
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" +  " pushExitLog isSuccessful dbDataListForDelete:" + dbDataListForDelete.size());
                            // Deletes only when the sum of all successful pages equals the expected
                            // total, as in pushInitLogs.
                            if (dbDataListForDelete.size() == expectedTotal[0]) {
                                LogUtils.debug("LogHelper#CheckService#", "clear init info ..." + "dbDataListForDelete size: " + expectedTotal[0] + " dbDataListForDelete size:" + dbDataListForDelete.size());
                                LogDbManager.getInstance().deleteExitLogs(dbDataListForDelete);
                                LogPushManager.getInstance().clearPushing("exit_", finalLogType, dbIdList);
                            }
                        } else {
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" + "pushExitLog error");
                            // An error status leaves the table untouched and only releases the
                            // marks.
                            LogPushManager.getInstance().clearPushing("exit_", finalLogType, dbIdList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        LogUtils.debug("LogHelper#CheckService#", "onFailure:pushExitLog ");
                        // Transport failures release the marks in the same way as an error status.
                        LogPushManager.getInstance().clearPushing("exit_", finalLogType, dbIdList);
                    }
                });
            }
            LogUtils.debug("LogHelper#CheckService#", "-------------------------------");
        } while (pageIndex < pageCount);
    }

    /**
     * Uses the same scheme for page-view records counted by countPageLogs, under the page_ prefix.
     * Each record sends eight fields, and unlike the init and exit records it has no uid.
     */
    private void pushPageLogs(final int priority) {
        LogUtils.debug("LogHelper#CheckService#", "pushPageLog ... ");
        final long totalRecord = LogDbManager.getInstance().countPageLogs(priority);
        if (totalRecord <= 0) {
            return;
        }
        LogUtils.debug("LogHelper#CheckService#", "handleLog ... pushPageLog ...  record > 0 ");
        LogUtils.debug("LogHelper#CheckService#", "#############################################");
        LogUtils.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
        // Each page of page_ records becomes one statisticsBatch request; with a page size of 20,
        // 41 records make 3 requests of 20, 20 and 1.
        long pageCount = (totalRecord + LogPushManager.getInstance().getPageSize() - 1) / LogPushManager.getInstance().getPageSize();   //向上取整
        LogUtils.debug("LogHelper#CheckService#", "总页数：" + pageCount);
        List<PageInfo> dbDataListForDelete = new ArrayList<>();
        final List<Long> dbIdList = new ArrayList<>();
        int pageIndex = 0;
        final String[] logType = {""};
        final long[] expectedTotal = {totalRecord};
        do {
            pageIndex++;
            LogUtils.debug("LogHelper#CheckService#", "页面编号：" + pageIndex);
            //offset总记录索引，pageIndex页面索引
            final int offset = (pageIndex - 1) * LogPushManager.getInstance().getPageSize();
            LogUtils.debug("LogHelper#CheckService#", "offset：" + offset);
            //limit单页最大条数
            int limit = (int) (totalRecord - offset);
            if (LogPushManager.getInstance().getPageSize() <= limit) {
                limit = LogPushManager.getInstance().getPageSize();
            }
            LogUtils.debug("LogHelper#CheckService#", "limit：" + limit);
            List<PageInfo> dataListForDelete = LogDbManager.getInstance().queryPageLogs(offset, limit);
            //判空
            if (null == dataListForDelete) {
                // As in the other uploaders, a null query result stops further pages, but requests
                // already queued still finish.
                return;
            }
            List<Map<String, Object>> pageInfos = new ArrayList<>();

            Iterator<PageInfo> iterator = dataListForDelete.iterator();
            while (iterator.hasNext()) {
                PageInfo pageInfoTemp = iterator.next();
                boolean isPushing = LogPushManager.getInstance().isPushing("page_", pageInfoTemp.getLogType(), pageInfoTemp.getId());
                if(isPushing){
                    LogUtils.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + pageInfoTemp.getLogType() + ",dbId: " + pageInfoTemp.getId());
                    // The expected total is shared by all of this method's callbacks, so a skip
                    // here lowers the target for every page's deletion check.
                    expectedTotal[0] = expectedTotal[0] - 1;
                    iterator.remove();
                } else {
                    // Marked under page_ before the request is queued, and released by whichever
                    // callback clears dbIdList.
                    LogPushManager.getInstance().markPushing("page_", pageInfoTemp.getLogType(), pageInfoTemp.getId());
                    dbIdList.add(pageInfoTemp.getId());
                    if (TextUtils.isEmpty(logType[0])) {
                        logType[0] = pageInfoTemp.getLogType();
                    }
                    Map<String, Object> pageInfo = new HashMap<>();
                    pageInfo.put("utmCnt_b", pageInfoTemp.getUtmCnt_b());
                    pageInfo.put("utmCnt_a", pageInfoTemp.getUtmCnt_a());
                    pageInfo.put("uuid", pageInfoTemp.getUuid());
                    pageInfo.put("utmUrl", pageInfoTemp.getUtmUrl());
                    pageInfo.put("logType", pageInfoTemp.getLogType());
                    pageInfo.put("launchId", pageInfoTemp.getLaunchId());
                    pageInfo.put("utmCnt_e", pageInfoTemp.getUtmCnt_e());
                    pageInfo.put("bdata", pageInfoTemp.getBdata());
                    pageInfos.add(pageInfo);
                }
            }

            // This request's pre-send log shows only the expected total, not the number of marked
            // ids.
            if(pageInfos.size() > 0){
                LogUtils.debug("LogHelper#CheckService#", "实际应发送记录总数：" + expectedTotal[0]);
                Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig()).statisticsBatch(pageInfos);
                LogUtils.debug("LogHelper#", "request url: " + call.request().url());
                final String finalLogType = logType[0];
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dataListForDelete);
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" +  "isSuccessful dbDataListForDelete size:" + dbDataListForDelete.size());
                            // Deletion waits until the successful pages together match the
                            // expected total, exactly as for init records.
                            if (dbDataListForDelete.size() == expectedTotal[0]) {
                                LogUtils.debug("LogHelper#CheckService#", "clear init info ..." + "finalTotalRecordTemp : " + expectedTotal[0] + " dbDataListForDelete size:" + dbDataListForDelete.size());
                                LogDbManager.getInstance().deletePageLogs(dbDataListForDelete);
                                LogPushManager.getInstance().clearPushing("page_", finalLogType, dbIdList);
                            }
                        } else {
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" + "error");
                            // An error status keeps every row and only releases the page_ marks.
                            LogPushManager.getInstance().clearPushing("page_", finalLogType, dbIdList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        // No log is written on a transport failure here; the marks are simply
                        // released.
                        LogPushManager.getInstance().clearPushing("page_", finalLogType, dbIdList);
                    }
                });
            }
            LogUtils.debug("LogHelper#CheckService#", "-------------------------------");
        } while (pageIndex < pageCount);
    }

    /**
     * Uses the same scheme for event records counted by countEventLogs, under the event_ prefix.
     * It is the last type pushAllLogs runs for a priority, and each record carries fourteen
     * fields, the most of the four types.
     */
    private void pushEventLogs(final int priority) {
        LogUtils.debug("LogHelper#CheckService#", "pushEventLog ... ");
        final long totalRecord = LogDbManager.getInstance().countEventLogs(priority);
        if (totalRecord <= 0) {
            return;
        }
        LogUtils.debug("LogHelper#CheckService#", "handleLog ... pushEventLog ... record > 0 ");
        LogUtils.debug("LogHelper#CheckService#", "#############################################");
        LogUtils.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
        // With a page size of 20, 21 event records give (21 + 19) / 20 = 2 pages, with limits 20
        // and 1.
        long pageCount = (totalRecord + LogPushManager.getInstance().getPageSize() - 1) / LogPushManager.getInstance().getPageSize();   //向上取整
        LogUtils.debug("LogHelper#CheckService#", "总页数：" + pageCount);
        List<EventInfo> dbDataListForDelete = new ArrayList<>();
        final List<Long> dbIdList = new ArrayList<>();
        int pageIndex = 0;
        final String[] logType = {""};
        final long[] expectedTotal = {totalRecord};
        do {
            pageIndex++;
            LogUtils.debug("LogHelper#CheckService#", "页面编号：" + pageIndex);
            //offset总记录索引，pageIndex页面索引
            final int offset = (pageIndex - 1) * LogPushManager.getInstance().getPageSize();
            LogUtils.debug("LogHelper#CheckService#", "offset：" + offset);
            //limit单页最大条数
            int limit = (int) (totalRecord - offset);
            if (LogPushManager.getInstance().getPageSize() <= limit) {
                limit = LogPushManager.getInstance().getPageSize();
            }
            LogUtils.debug("LogHelper#CheckService#", "limit：" + limit);
            List<EventInfo> dataListForDelete = LogDbManager.getInstance().queryEventLogs(offset, limit);
            //判空
            if (null == dataListForDelete) {
                // A null result ends the event upload for this priority; pushAllLogs then returns,
                // since events are its last step.
                return;
            }
            List<Map<String, Object>> eventInfos = new ArrayList<>();

            Iterator<EventInfo> iterator = dataListForDelete.iterator();
            while (iterator.hasNext()) {
                EventInfo eventInfoTemp = iterator.next();
                boolean isPushing = LogPushManager.getInstance().isPushing("event_", eventInfoTemp.getLogType(), eventInfoTemp.getId());
                if(isPushing){
                    LogUtils.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + eventInfoTemp.getLogType() + ",dbId: " + eventInfoTemp.getId());
                    // A record still in flight from another run is neither resent nor counted
                    // toward this run's expected total.
                    expectedTotal[0] = expectedTotal[0] - 1;
                    iterator.remove();
                } else {
                    // The event_ mark keeps the record out of any other run until a callback here
                    // releases it.
                    LogPushManager.getInstance().markPushing("event_", eventInfoTemp.getLogType(), eventInfoTemp.getId());
                    dbIdList.add(eventInfoTemp.getId());
                    if (TextUtils.isEmpty(logType[0])) {
                        logType[0] = eventInfoTemp.getLogType();
                    }
                    Map<String, Object> eventInfo = new HashMap<>();
                    eventInfo.put("utmCnt_b", eventInfoTemp.getUtmCnt_b());
                    eventInfo.put("utmCnt_a", eventInfoTemp.getUtmCnt_a());
                    eventInfo.put("scr", eventInfoTemp.getScr());
                    eventInfo.put("mx", eventInfoTemp.getMx());
                    eventInfo.put("my", eventInfoTemp.getMy());
                    eventInfo.put("uuid", eventInfoTemp.getUuid());
                    eventInfo.put("uid", eventInfoTemp.getUid());
                    eventInfo.put("evt", eventInfoTemp.getEvt());
                    eventInfo.put("logType", eventInfoTemp.getLogType());
                    eventInfo.put("utmCnt_c", eventInfoTemp.getUtmCnt_c());
                    eventInfo.put("utmCnt_d", eventInfoTemp.getUtmCnt_d());
                    eventInfo.put("utmCnt_e", eventInfoTemp.getUtmCnt_e());
                    eventInfo.put("launchId", eventInfoTemp.getLaunchId());
                    eventInfo.put("bdata", eventInfoTemp.getBdata());
                    eventInfos.add(eventInfo);
                }
            }

            // A request goes out only if at least one event record on this page was newly marked.
            if(eventInfos.size() > 0){
                LogUtils.debug("LogHelper#CheckService#", "实际应发送记录总数：" + expectedTotal[0]);
                Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig()).statisticsBatch(eventInfos);
                LogUtils.debug("LogHelper#", "request url: " + call.request().url());

                // The log type is copied at send time; by then it holds the first non-empty type
                // sent in this run, and the callback passes it to clearPushing.
                final String finalLogType = logType[0];
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dataListForDelete);
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" +  "isSuccessful dbDataListForDelete size:" + dbDataListForDelete.size());
                            // Deletes only when the sum of all successful pages equals the expected
                            // total, as in pushInitLogs.
                            if (dbDataListForDelete.size() == expectedTotal[0]) {
                                LogUtils.debug("LogHelper#CheckService#", "clear init info ..." + "dbDataListForDelete size: " + expectedTotal[0] + " dbDataListForDelete size: " + dbDataListForDelete.size());
                                LogDbManager.getInstance().deleteEventLogs(dbDataListForDelete);
                                LogPushManager.getInstance().clearPushing("event_", finalLogType, dbIdList);
                            }
                        } else {
                            LogUtils.debug("LogHelper#CheckService#", "onResponse：" + "error");
                            // An error status deletes nothing and releases the marks, so the event
                            // rows can be sent again by a later run.
                            LogPushManager.getInstance().clearPushing("event_", finalLogType, dbIdList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        // On a transport failure the event_ marks are released with no log
                        // written, as in pushPageLogs.
                        LogPushManager.getInstance().clearPushing("event_", finalLogType, dbIdList);
                    }
                });
            }
            LogUtils.debug("LogHelper#CheckService#", "-------------------------------");
        } while (pageIndex < pageCount);
    }

}
