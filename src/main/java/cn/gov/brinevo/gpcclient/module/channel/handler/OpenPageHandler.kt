/*
 * Opens H5Activity with the url and title taken from a map argument, then answers true without
 * waiting for the page.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.ui.activity.H5Activity

import io.flutter.plugin.common.MethodChannel

/**
 * 打开网页：参数为 {"url": ..., "title": ...}
 */
class OpenPageHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // An argument that is not a map gives null for both values, and H5Activity then loads an
        // empty url; a url or title that is not a string makes the cast throw.
        val params = arguments as? Map<*, *>
        H5Activity.start(context, params?.get("url") as String?, params?.get("title") as String?)
        result?.success(true)
    }
}
