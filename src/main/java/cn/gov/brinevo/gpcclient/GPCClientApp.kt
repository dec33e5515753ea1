/*
 * Application entry that, in onCreate, publishes itself as instance, initialises APPConfig,
 * registers the activity stack, then hands the log server address and authorization to the log
 * module before opening its database. The log config reads APPConfig.buildConfig, so
 * APPConfig.init has to run first.
 */
package cn.gov.brinevo.gpcclient

import android.app.Application
import android.app.NotificationManager
import android.content.Context

import cn.brinevo.gov.android.log.db.LogDbManager
import cn.brinevo.gov.android.log.manager.LogConfigManager
import cn.gov.brinevo.gpcclient.utils.ActivityStack

import com.example.config.APPConfig
import com.netease.nimlib.sdk.NIMClient

class GPCClientApp : Application() {

    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: GPCClientApp

        fun appManager() = ActivityStack
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        APPConfig.init(this)
        registerActivityLifecycleCallbacks(ActivityStack)
        LogConfigManager.getInstance().init(APPConfig.buildConfig.logServerUrl, APPConfig.buildConfig.baseInfo.authorization)
        LogDbManager.getInstance().init(this)
    }

    /**
     * 进入IM页面时清除应用的IM通知
     */
    fun onImPageEntered() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    fun initNim() {
        // The IM SDK is started only when this is called, not in onCreate.
        NIMClient.init(this, null, null)
    }
}
