/*
 * Stores the call's arguments as text under the native data key aid, then answers true.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import io.flutter.plugin.common.MethodChannel

/**
 * 保存 Flutter 更新的 aid，H5 通过 getNativeData("aid") 读取
 */
class AidHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // A string is stored as is, while maps or lists become JSON; null arguments remove the
        // entry.
        Settings.setNativeData(context, "aid", argumentsToText(arguments))
        result?.success(true)
    }
}
