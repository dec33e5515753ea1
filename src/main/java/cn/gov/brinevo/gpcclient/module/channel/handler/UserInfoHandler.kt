/*
 * Answers with the stored login text exactly as LoginInfoHandler saved it.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import io.flutter.plugin.common.MethodChannel

/**
 * 返回已保存的登录信息
 */
class UserInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // Null when nothing was saved; the text is not parsed, so Flutter receives the raw JSON
        // string.
        result?.success(Settings.getLoginInfoStr(context))
    }
}
