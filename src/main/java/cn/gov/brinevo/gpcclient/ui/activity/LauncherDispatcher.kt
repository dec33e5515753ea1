/*
 * Forwards the launching intent's data URI to MainActivity. getDispatchTarget turns such a URI
 * into the address to load, falling back to the home page under APPConfig's host.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.app.Activity
import android.content.Intent

import com.example.config.APPConfig

/**
 * 启动分发：打开主页面，并决定主页面加载的地址
 */
object LauncherDispatcher {

    @JvmStatic
    fun dispatch(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        // Only the data URI is copied; the launching intent's extras and flags are not carried
        // over.
        intent.data = activity.intent?.data
        activity.startActivity(intent)
    }

    /**
     * 启动链接，没有时为首页
     */
    fun getDispatchTarget(intent: Intent?): String =
        intent?.data?.toString() ?: APPConfig.buildConfig.host + "/m"
}
