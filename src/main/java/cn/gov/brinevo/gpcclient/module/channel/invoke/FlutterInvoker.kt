/*
 * Wraps one MethodChannel and offers a Kotlin method per Flutter-side method, each forwarding to
 * invoke with the matching name constant. Instances come only from the companion register, which
 * takes a context and channel. invokeMethod hands native action strings to a fresh
 * DelegateInvoker, which maps them back onto these helpers. Callers that pass a Result get
 * Flutter's reply or error through it, while the others fire and forget.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.content.Context
import android.util.Log

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

/**
 * The private constructor forces construction through register.
 */
class FlutterInvoker private constructor(private val context: Context, private val methodChannel: MethodChannel) {

    fun bindDevice(arguments: Any?, callback: Result? = null) {
        invoke(DEVICE_BIND, arguments, callback)
    }

    fun enterIMSessionScene(arguments: Any?, callback: Result? = null) {
        invoke(ENTER_IM_SESSION, arguments, callback)
    }

    fun enterCommonWebView(arguments: Any?, callback: Result? = null) {
        invoke(ENTER_H5WEB, arguments, callback)
    }

    fun openPush(arguments: Any?, callback: Result? = null) {
        invoke(EVENT_OPEN_PUSH, arguments, callback)
    }

    fun refreshCommonWebView(arguments: Any?, callback: Result? = null) {
        invoke(REFRESH_H5, arguments, callback)
    }

    fun onEventCustomReport(arguments: Any?, callback: Result? = null) {
        Log.d("LogHelper#", "onEventCustomReport... do invoke:$REPORT_CUSTOM_EVENT,methodChannel:")
        invoke(REPORT_CUSTOM_EVENT, arguments, callback)
    }

    fun enterMessagesScene(arguments: Any?, callback: Result? = null) {
        invoke(ENTER_MESSAGE_SCENE, arguments, callback)
    }

    fun queryIMMessageStatus(callback: Result?) {
        invoke(QUERY_IM_MESSAGE_STATUS, null, callback)
    }

    /**
     * Unlike the other helpers, arguments here is a non-null String, so DelegateInvoker checks for
     * null before calling.
     */
    fun switchTab(arguments: String, callback: Result? = null) {
        invoke(SWITCH_TAB, arguments, callback)
    }

    /**
     * back and the two notification methods always pass no callback, so Flutter's reply to them is
     * discarded.
     */
    fun back() {
        invoke(GO_BACK, null, null)
    }

    fun receiveOperatorPushNotices(arguments: Any?, callback: Result? = null) {
        invoke(RECV_OPERATOR_PUSH_NOTICES, arguments, callback)
    }

    /**
     * With no callback, the two-argument invokeMethod is used and no reply handler is registered;
     * otherwise the success, error or not-implemented outcome goes to callback. As MethodChannel
     * requires, calls belong on the Android main thread.
     */
    fun invoke(methodName: String, arguments: Any?, callback: Result?) {
        if (callback == null) {
            methodChannel.invokeMethod(methodName, arguments)
        } else {
            methodChannel.invokeMethod(methodName, arguments, callback)
        }
    }

    companion object {
        fun register(context: Context, methodChannel: MethodChannel): FlutterInvoker {
            return FlutterInvoker(context, methodChannel)
        }
    }

    fun onNotification(arguments: Any?) {
        invoke(EVENT_ON_NOTIFICATION, arguments, null)
    }

    fun onNotificationOpened(arguments: Any?) {
        invoke(EVENT_ON_NOTIFICATION_OPENED, arguments, null)
    }

    /**
     * Hands a native action to DelegateInvoker, which calls the matching Flutter method.
     */
    fun invokeMethod(context: Context, action: String?, arguments: String?) {
        // A new DelegateInvoker is made per call, and it holds nothing beyond this invoker.
        DelegateInvoker(this).handle(context, action, arguments)
    }

}
