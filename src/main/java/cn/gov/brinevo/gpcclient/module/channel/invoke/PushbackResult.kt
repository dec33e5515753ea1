/*
 * Writes Flutter's reply to a pushback call to logcat at debug level and does nothing else with
 * it.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.util.Log

import io.flutter.plugin.common.MethodChannel

/**
 * 记录 Flutter 对 pushback 的回复
 */
class PushbackResult : MethodChannel.Result {

    override fun success(result: Any?) {
        Log.d("LogHelper#", "pushback success: $result")
    }

    /**
     * Only the code and message are logged; errorDetails is dropped.
     */
    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        Log.d("LogHelper#", "pushback error: $errorCode $errorMessage")
    }

    override fun notImplemented() {
        Log.d("LogHelper#", "pushback notImplemented")
    }
}
