/*
 * Saves the call's arguments as text under the native data key imMessageStatus, then answers true.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import io.flutter.plugin.common.MethodChannel

/**
 * 保存 Flutter 同步的 IM 消息状态，H5 通过 getNativeData("imMessageStatus") 读取
 */
class SyncImHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // MessageStatusResult calls this too, so the same key holds the status whether Flutter
        // pushed it or answered a query.
        Settings.setNativeData(context, "imMessageStatus", argumentsToText(arguments))
        result?.success(true)
    }
}
