/*
 * Saves the call's arguments as the stored login text, which UserInfoHandler and
 * Settings.getLoginInfo later read back, then answers true.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import io.flutter.plugin.common.MethodChannel

/**
 * 同步 Flutter 的登录信息，H5 的 getLoginInfo 从这里读取
 */
class LoginInfoHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // A map argument is stored as JSON text, so getLoginInfo can parse it back into an object.
        Settings.setLoginInfo(context, argumentsToText(arguments))
        result?.success(true)
    }
}
