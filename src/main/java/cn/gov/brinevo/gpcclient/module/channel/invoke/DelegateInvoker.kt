/*
 * Routes native action names to FlutterInvoker calls, which invoke methods on the Flutter side.
 * Each branch of handle maps one action string to one Flutter method and passes the string
 * arguments through unchanged. Most branches attach no reply callback; the IM status query and
 * pushback pass a Result object to receive Flutter's answer. Unknown or null actions do nothing.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.content.Context

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.ui.activity.MainActivity
import cn.gov.brinevo.gpcclient.utils.ActivityStack

internal class DelegateInvoker constructor(private val flutterInvoker: FlutterInvoker){

    fun handle(context: Context, action: String?, arguments: String?) {
        when (action) {
            "IM_MESSAGE_STATUS_ACTION" -> {
                // MessageStatusResult is built with the context and handed to Flutter as the reply
                // callback for the status query.
                val result = MessageStatusResult(context)
                flutterInvoker.queryIMMessageStatus(result)
            }
            "BACK" -> {
                // 主页面交给 Flutter 回退，其他页面直接关闭栈顶 Activity
                val current = ActivityStack.currentActivity()
                // With no tracked activity, the BACK action is dropped.
                if (current != null) {
                    if (current is MainActivity) {
                        flutterInvoker.back()
                    } else {
                        GPCClientApp.appManager().finishCurrent()
                    }
                }
            }
            // These two branches match on the Flutter method-name constants themselves, so the
            // native action string and the Flutter method name are identical.
            EVENT_ON_NOTIFICATION -> {
                flutterInvoker.onNotification(arguments)
            }
            EVENT_ON_NOTIFICATION_OPENED -> {
                flutterInvoker.onNotificationOpened(arguments)
            }
            "ON_EVENT_CUSTOM_REPORT" -> {
                flutterInvoker.onEventCustomReport(arguments)
            }
            "OPEN_PUSH" -> {
                flutterInvoker.openPush(arguments)
            }
            "DEVICE_BIND" -> {
                flutterInvoker.bindDevice(arguments)
            }
            "H5WEB" -> {
                flutterInvoker.enterCommonWebView(arguments)
            }
            "RefreshH5WEB" -> {
                flutterInvoker.refreshCommonWebView(arguments)
            }

            "ENTER_IM_SESSION_SCENE_ACTION" -> {
                flutterInvoker.enterIMSessionScene(arguments)
            }
            "ENTER_IM_MESSAGE_PAGE_ACTION" -> {
                flutterInvoker.enterMessagesScene(arguments)
            }
            "operator_message_list" -> {
                flutterInvoker.receiveOperatorPushNotices(arguments)
            }
            "TAB_INDEX" -> {
                // switchTab takes a non-null String, so a null argument skips the tab switch.
                if (arguments != null) {
                    flutterInvoker.switchTab(arguments)
                }
            }
            "pushback" -> {
                // pushback is sent under the same name as the action, bypassing FlutterInvoker's
                // named helpers, and PushbackResult receives Flutter's reply.
                flutterInvoker.invoke("pushback", arguments,PushbackResult())
            }
        }
    }
}
