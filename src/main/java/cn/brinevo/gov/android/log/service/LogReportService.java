/*
 * Uploads one stored log record per queued work request, depending on network state and a priority
 * value carried in the intent. onHandleWork reads the type, row id and priority, checks
 * connectivity with an API chosen by SDK level, and sometimes asks LogPushManager.canPush before
 * calling dispatchLog. dispatchLog turns the type string into one of four report methods. Each
 * report method marks the record in LogPushManager, loads its row from LogDbManager, builds a
 * field map and enqueues an asynchronous Retrofit call. A successful response deletes the row; the
 * mark is cleared on a missing row, a success, an error response or a failure.
 */
package cn.brinevo.gov.android.log.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import cn.brinevo.gov.android.log.network.ApiClient;

import com.android.log.greendao.EventInfo;
import com.android.log.greendao.ExitInfo;
import com.android.log.greendao.InitInfo;
import com.android.log.greendao.PageInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.brinevo.gov.android.log.manager.LogConfigManager;
import cn.brinevo.gov.android.log.db.LogDbManager;
import cn.brinevo.gov.android.log.manager.LogPushManager;
import cn.brinevo.gov.android.log.utils.LogUtils;

/**
 * Work arrives only through enqueueReport, and JobIntentService runs each onHandleWork call in
 * turn on a background thread. No state lives in the service itself: in-flight marks are kept in
 * LogPushManager and records in LogDbManager.
 */
public class LogReportService extends JobIntentService {

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueReport(Context context, Intent work) {
        // Every enqueue for this class uses job id 1000. JobIntentService requires the same id for
        // all work enqueued to one service class.
        enqueueWork(context, LogReportService.class, 1000, work);
    }

    /**
     * The four lifecycle overrides only write a debug line and then call the superclass, so they
     * change nothing but log output.
     */
    @Override
    public void onCreate() {
        LogUtils.debug("LogHelper#Report#", "onCreate...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("LogHelper#Report#", "onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        LogUtils.debug("LogHelper#Report#", "onStart...");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtils.debug("LogHelper#Report#", "onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The thread name is logged to show that the work runs off the main thread.
        LogUtils.debug("LogHelper#Report#", "onHandleWork...  currentThreadName:"+Thread.currentThread().getName());
        // Missing extras fall back to -1 for the id and the priority. The type arrives as a string
        // because it is passed unchanged to the report methods and becomes part of their in-flight
        // key.
        final String currentLogType = intent.getStringExtra("INTENT_PARAM_LOGTYPE");
        final long dbId = intent.getLongExtra("INTENT_PARAM_DBID", -1);
        final int currentLogPriority = intent.getIntExtra("INTENT_PARAM_PRIORITY", -1);
        LogUtils.debug("LogHelper#Report#", "onHandleWork...  dbId:" + dbId + " currentLogType：" + currentLogType + " currentLogPriority：" + currentLogPriority);

        // The type extra must be present and numeric. A negative type such as "-1" ends the work
        // before any network check.
        if (Integer.parseInt(currentLogType)<0){
            return;
        }
        // A missing id reads as -1 and ends the work, because no row can be loaded without it.
        if (dbId<0){
            return;
        }

        // Below API 23 the code queries the Wi-Fi and mobile networks one at a time through
        // NetworkInfo. From API 23 it reads the transports of the active network.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            LogUtils.debug("LogHelper#Report#","SDK < 23");
            NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Null on a device with no mobile radio, such as a Wi-Fi-only tablet.
            NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // With both networks down nothing is sent and nothing is deleted, so the row stays
            // stored for later work.
            if (!mWifi.isConnected() && (mMobile == null || !mMobile.isConnected())) {
                LogUtils.debug("LogHelper#Report#","WIFI已断开,移动数据已断开");
            }else {
                LogUtils.debug("LogHelper#Report#","priority == " + currentLogPriority);
                // When connected, priority 0 sends without asking LogPushManager. Priorities 1 and
                // 10 send only if canPush allows that same value. Any other priority sends nothing
                // here.
                if (currentLogPriority == 0){
                    //0  无限制
                    dispatchLog(currentLogType, dbId);
                }else if (currentLogPriority == 10){
                    //10
                    if (LogPushManager.getInstance().canPush(this, 10,false)) {
                        dispatchLog(currentLogType, dbId);
                    }
                }else if (currentLogPriority == 1){
                    //1
                    if (LogPushManager.getInstance().canPush(this, 1,false)) {
                        LogUtils.debug("LogHelper#Report#","call sendLogToServerNow： true ...");
                        dispatchLog(currentLogType, dbId);
                    }
                }
                // On Wi-Fi, priority 1 is dispatched again without the canPush check. A repeat for
                // the same record goes through the isPushing check in the report methods.
                if (mWifi.isConnected()) {
                    LogUtils.debug("LogHelper#Report#","wifi is connected... ");
                    if (currentLogPriority==1) {
                        //wifi下且设置立即联网请求
                        LogUtils.debug("LogHelper#Report#","send now ..." );
                        dispatchLog(currentLogType,dbId);
                    }else if (currentLogPriority==20) {//20
                        if (LogPushManager.getInstance().canPush(this, 10,false)) {
                            LogUtils.debug("LogHelper#Report#","call sendLogToServerNow： true ...");
                            dispatchLog(currentLogType,dbId);
                        }
                    }
                }
            }
        }else {
            LogUtils.debug("LogHelper#Report#","SDK >= 23");
            // With no active network, or no capabilities for it, the method returns silently and
            // the record stays stored.
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
                if (nc != null) {
                    // An active network that is neither Wi-Fi nor cellular, such as Ethernet, is
                    // treated like no connection.
                    if (!(nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)||nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))){
                        LogUtils.debug("LogHelper#Report#","WIFI已断开,移动数据已断开");
                    }else {
                        LogUtils.debug("LogHelper#Report#","priority == " + currentLogPriority);
                        // Uses the same priority table as the pre-API-23 branch: 0 sends at once,
                        // while 10 and 1 each send only if canPush allows that same value.
                        if (currentLogPriority == 0){
                            //0  无限制
                            dispatchLog(currentLogType, dbId);
                        }else if (currentLogPriority == 10){
                            //10
                            if (LogPushManager.getInstance().canPush(this, 10,false)) {
                                LogUtils.debug("LogHelper#Report#","call sendLogToServerNow： true ...");
                                dispatchLog(currentLogType, dbId);
                            }
                        }else if (currentLogPriority == 1){
                            //1
                            if (LogPushManager.getInstance().canPush(this, 1,false)) {
                                LogUtils.debug("LogHelper#Report#","call sendLogToServerNow： true ...");
                                dispatchLog(currentLogType, dbId);
                            }
                        }
                        // Mirrors the pre-API-23 Wi-Fi block, so on an active Wi-Fi network
                        // priority 1 can reach dispatchLog twice in one job.
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                            LogUtils.debug("LogHelper#Report#","wifi is connected... ");
                            if (currentLogPriority==1) {
                                //wifi下且设置立即联网请求
                                LogUtils.debug("LogHelper#Report#","send now ..." );
                                dispatchLog(currentLogType,dbId);
                            }else if (currentLogPriority==20) {//20
                                if (LogPushManager.getInstance().canPush(this, 10, false)) {
                                    LogUtils.debug("LogHelper#Report#", "call sendLogToServerNow： true ...");
                                    dispatchLog(currentLogType, dbId);
                                }
                            }
                        }

                    }

                }
            }

        }

    }

    /**
     * Maps the type string through a numeric code to a report method. Traced: "0"→0 gives init,
     * "4"→1 gives exit, "1"→2 and "3"→3 give page, and "2"→4 gives event. Any other string stays
     * at -1 and sends nothing.
     */
    private void dispatchLog(String currentLogType, long dbId) {
        try {
            int logType = -1;
            switch (currentLogType){
                case "0" : logType = 0 ; break;
                case "1" : logType = 2 ; break;
                case "2" : logType = 4 ; break;
                case "3" : logType = 3 ; break;
                case "4" : logType = 1 ; break;
                default: break;
            }
            switch (logType){
                // The original string, not the mapped code, goes to the report method, so page
                // records of type "1" and "3" get separate in-flight keys.
                case 0 : reportInitLog(currentLogType,dbId); break;
                case 1 : reportExitLog(currentLogType,dbId); break;
                case 4 : reportEventLog(currentLogType,dbId); break;
                case 2 :
                case 3 : reportPageLog(currentLogType,dbId); break;
                default: break;
            }
        }catch (Exception e){
            // Any exception from the selection or the report setup is only logged, with
            // "Exception" used when it has no message. The row is not deleted.
            LogUtils.error("LogHelper#Report#",e.getMessage()==null ?"Exception":e.getMessage());
        }
    }

    /**
     * Sends one event row. The prefix "event_", the type string and the row id together form the
     * key that LogPushManager uses to track a send in progress.
     */
    private void reportEventLog(String logType, long dbId) {
        LogUtils.debug("LogHelper#Report#","reportEventLog...  dbId:"+dbId);
        // Returns early when the same key is already marked, so a second dispatch in the same job
        // does not start a duplicate request.
        if (LogPushManager.getInstance().isPushing("event_",logType,dbId)){
            LogUtils.debug("LogHelper#","this log is sending,return , logType: "+logType+",dbId: "+dbId);
            return;
        }
        LogUtils.debug("LogHelper#","LogReportService  do report , logType: "+logType);

        // The mark is set before the database read and the request, so any later check for this
        // key during the upload sees it as busy.
        LogPushManager.getInstance().markPushing("event_",logType,dbId);
        EventInfo eventInfo = LogDbManager.getInstance().getEventInfo(dbId);
        // A record with no matching row is not sent, and its mark is cleared again.
        if (eventInfo==null)
        {
            LogPushManager.getInstance().clearPushing("event_",logType,dbId);
            return;
        }
        // The map keys are the field names sent to the server. A new service is built on each call
        // from the server URL and client config held in LogConfigManager.
        Map<String, Object> data = new HashMap<>();
        data.put("utmCnt_b", eventInfo.getUtmCnt_b());
        data.put("utmCnt_a", eventInfo.getUtmCnt_a());
        data.put("scr",eventInfo.getScr());
        data.put("mx",eventInfo.getMx());
        data.put("my",eventInfo.getMy());
        data.put("uuid", eventInfo.getUuid());
        data.put("uid", eventInfo.getUid());
        data.put("evt", eventInfo.getEvt());
        data.put("logType", eventInfo.getLogType());
        data.put("utmCnt_c", eventInfo.getUtmCnt_c());
        data.put("utmCnt_d", eventInfo.getUtmCnt_d());
        data.put("utmCnt_e", eventInfo.getUtmCnt_e());
        data.put("launchId", eventInfo.getLaunchId());
        data.put("bdata", eventInfo.getBdata());

        LogUtils.debug("LogHelper#Report#","push data to hunyi... ");
        Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig())
                .statistics(data);

        // call.request() only builds the request to log its URL. Nothing is sent until enqueue.
        LogUtils.debug("LogHelper#","request url: "+ call.request().url());
        // enqueue returns at once, so this method ends before the server answers. The delete and
        // the clearing of the mark happen later in the callback.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only an HTTP 2xx response deletes the row. Any other status keeps the row and
                // clears the mark, so a later job can send it again.
                if (response.isSuccessful()) {
                    LogUtils.debug("LogHelper#Report#","delete ... ");
                    LogDbManager.getInstance().deleteEvent(dbId);
                    LogPushManager.getInstance().clearPushing("event_",logType,dbId);
                } else {
                    LogPushManager.getInstance().clearPushing("event_",logType,dbId);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure also keeps the row and only clears the mark.
                LogPushManager.getInstance().clearPushing("event_",logType,dbId);
            }
        });


    }

    /**
     * Sends one exit row under the "exit_" key prefix. It uses the same mark, load, send and clear
     * order as reportEventLog, with a smaller set of fields.
     */
    private void reportExitLog(String logType, long dbId) {
        LogUtils.debug("LogHelper#Report#","reportExitLog...  dbId:"+dbId);
        if (LogPushManager.getInstance().isPushing("exit_",logType,dbId)){
            LogUtils.debug("LogHelper#","this log is sending,return , logType: "+logType+",dbId: "+dbId);
            return;
        }
        LogUtils.debug("LogHelper#","LogReportService  do report , logType: "+logType);

        LogPushManager.getInstance().markPushing("exit_",logType,dbId);
        ExitInfo exitInfo = LogDbManager.getInstance().getExitInfo(dbId);
        // A missing exit row clears its mark at once. Otherwise the key would stay marked and
        // block later sends of that id.
        if (exitInfo==null)
        {
            LogPushManager.getInstance().clearPushing("exit_",logType,dbId);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("logType", exitInfo.getLogType());
        data.put("uuid", exitInfo.getUuid());
        data.put("uid", exitInfo.getUid());
        data.put("launchId", exitInfo.getLaunchId());
        data.put("utmCnt", exitInfo.getUtmCnt());
        data.put("bdata", exitInfo.getBdata());

        LogUtils.debug("LogHelper#Report#","push data to hunyi... ");
        Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig())
                .statistics(data);

        LogUtils.debug("LogHelper#","request url: "+ call.request().url());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    LogUtils.debug("LogHelper#Report#","hunyi response...  isSuccessful... ");
                    LogUtils.debug("LogHelper#Report#","clear config priority  ... ");
                    LogUtils.debug("LogHelper#Report#","delete ... ");
                    // The row is deleted before the mark is cleared, so a dispatch that sees the
                    // key as free after this cannot load the deleted row again.
                    LogDbManager.getInstance().deleteExit(dbId);
                    LogPushManager.getInstance().clearPushing("exit_",logType,dbId);
                } else {
                    LogUtils.debug("LogHelper#Report#","response...  error... ");
                    LogUtils.debug("LogHelper#Report#","response...  "+response.code());
                    LogPushManager.getInstance().clearPushing("exit_",logType,dbId);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the row is kept and only the mark is cleared.
                LogPushManager.getInstance().clearPushing("exit_",logType,dbId);
                LogUtils.debug("LogHelper#Report#","onFailure... ");
            }
        });


    }

    /**
     * Sends one init row under the "init_" key prefix. It follows the same mark, load, send and
     * clear order and carries the largest set of fields, including location, network and device
     * values.
     */
    private void reportInitLog(String logType, long dbId) {
        LogUtils.debug("LogHelper#Report#","reportInitLog...  dbId:"+dbId);
        if (LogPushManager.getInstance().isPushing("init_",logType,dbId)){
            LogUtils.debug("LogHelper#","this log is sending,return , logType: "+logType+",dbId: "+dbId);
            return;
        }
        LogUtils.debug("LogHelper#","LogReportService  do report , logType: "+logType);

        LogPushManager.getInstance().markPushing("init_",logType,dbId);
        // A missing init row clears the mark and returns without a request.
        InitInfo initInfo = LogDbManager.getInstance().getInitInfo(dbId);
        if (initInfo==null)
        {
            LogPushManager.getInstance().clearPushing("init_",logType,dbId);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("logType", initInfo.getLogType());
        data.put("uuid", initInfo.getUuid());
        data.put("uid", initInfo.getUid());
        data.put("launchId", initInfo.getLaunchId());
        data.put("utmCnt_a", initInfo.getUtmCnt_a());
        data.put("lver", initInfo.getLver());
        data.put("bdata", initInfo.getBdata());
        data.put("ipAdder", initInfo.getIpAdder());
        data.put("lat", initInfo.getLat());
        data.put("lng", initInfo.getLng());
        data.put("phoneModel", initInfo.getPhoneModel());
        data.put("carrier", initInfo.getCarrier());
        data.put("network", initInfo.getNetwork());
        data.put("scr", initInfo.getScr());
        data.put("os", initInfo.getOs());
        data.put("createTime", initInfo.getCreateTime());
        data.put("b", initInfo.getB());

        LogUtils.debug("LogHelper#Report#","push data to hunyi... ");
        Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig())
                .statistics(data);

        LogUtils.debug("LogHelper#","request url: "+ call.request().url());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    LogUtils.debug("LogHelper#Report#","hunyi response...  isSuccessful... ");
                    LogUtils.debug("LogHelper#Report#","clear db info ... ");
                    LogUtils.debug("LogHelper#Report#","delete ... ");
                    // A 2xx response deletes the init row. Error responses and failures below keep
                    // it for a later attempt.
                    LogDbManager.getInstance().deleteInit(dbId);
                    LogPushManager.getInstance().clearPushing("init_",logType,dbId);
                } else {
                    LogUtils.debug("LogHelper#Report#","response...  error... ");
                    LogUtils.debug("LogHelper#Report#","response...  "+response.code());
                    LogPushManager.getInstance().clearPushing("init_",logType,dbId);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogPushManager.getInstance().clearPushing("init_",logType,dbId);
                LogUtils.debug("LogHelper#Report#","onFailure... ");
            }
        });


    }

    /**
     * Sends one page row under the "page_" key prefix. dispatchLog routes both type "1" and type
     * "3" here.
     */
    private void reportPageLog(String logType, long dbId) {
        LogUtils.debug("LogHelper#Report#","reportPageLog...  dbId:"+dbId);
        if (LogPushManager.getInstance().isPushing("page_",logType,dbId)){
            LogUtils.debug("LogHelper#","this log is sending,return , logType: "+logType+",dbId: "+dbId);
            return;
        }
        LogUtils.debug("LogHelper#","LogReportService  do report , logType: "+logType);

        LogPushManager.getInstance().markPushing("page_",logType,dbId);
        PageInfo pageInfo = LogDbManager.getInstance().getPageInfo(dbId);
        // A missing page row clears its mark and sends nothing.
        if (pageInfo==null)
        {
            LogPushManager.getInstance().clearPushing("page_",logType,dbId);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("utmCnt_b", pageInfo.getUtmCnt_b());
        data.put("utmCnt_a", pageInfo.getUtmCnt_a());
        data.put("uuid", pageInfo.getUuid());
        data.put("utmUrl", pageInfo.getUtmUrl());
        data.put("logType", pageInfo.getLogType());
        data.put("launchId", pageInfo.getLaunchId());
        data.put("utmCnt_e", pageInfo.getUtmCnt_e());
        data.put("bdata", pageInfo.getBdata());

        LogUtils.debug("LogHelper#Report#","push data to hunyi... ");
        Call<String> call = ApiClient.createService(LogConfigManager.getInstance().getServerUrl(), LogConfigManager.getInstance().getClientConfig())
                .statistics(data);

        LogUtils.debug("LogHelper#","request url: "+ call.request().url());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 2xx response deletes the page row and then clears the mark.
                if (response.isSuccessful()) {
                    LogUtils.debug("LogHelper#Report#","delete ... ");
                    LogDbManager.getInstance().deletePage(dbId);
                    LogPushManager.getInstance().clearPushing("page_",logType,dbId);
                } else {
                    LogPushManager.getInstance().clearPushing("page_",logType,dbId);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed page request keeps the row and only clears its mark, like the other
                // three report methods.
                LogPushManager.getInstance().clearPushing("page_",logType,dbId);
            }
        });


    }



}
