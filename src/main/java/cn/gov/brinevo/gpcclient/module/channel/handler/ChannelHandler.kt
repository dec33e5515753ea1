/*
 * One interface for every native method Flutter calls, plus the helper the storing handlers share
 * to turn arguments into text.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

/**
 * 处理 Flutter 调用的 native 方法
 */
interface ChannelHandler {
    /**
     * result is nullable so a handler can also be called directly, as MessageStatusResult does,
     * with no reply to send.
     */
    fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?)
}

/**
 * Flutter 传来的参数转为存储用的文本：字符串原样，其他转为 JSON
 */
internal fun argumentsToText(arguments: Any?): String? =
    if (arguments == null || arguments is String) arguments as String? else Gson().toJson(arguments)
