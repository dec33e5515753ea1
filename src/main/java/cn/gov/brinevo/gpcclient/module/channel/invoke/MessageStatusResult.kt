/*
 * Receives Flutter's reply to a status query and stores it through SyncImHandler, sending no reply
 * of its own.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.content.Context

import cn.gov.brinevo.gpcclient.module.channel.handler.SyncImHandler

import io.flutter.plugin.common.MethodChannel

/**
 * 接收 Flutter 返回的 IM 消息状态，与 syncIMMessageStatus 一样保存
 */
class MessageStatusResult(private val context: Context) : MethodChannel.Result {

    /**
     * Passes null as result because this is already the reply; that handler ignores the action
     * name.
     */
    override fun success(result: Any?) {
        SyncImHandler().handle(context, QUERY_IM_MESSAGE_STATUS, result, null)
    }

    /**
     * An error, or a missing Dart handler, leaves the stored status unchanged.
     */
    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}

    override fun notImplemented() {}
}
