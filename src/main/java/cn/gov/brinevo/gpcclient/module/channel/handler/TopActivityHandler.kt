/*
 * Brings the most recently resumed activity back to the front and answers whether there was one.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent

import cn.gov.brinevo.gpcclient.utils.ActivityStack

import io.flutter.plugin.common.MethodChannel

/**
 * 把栈顶页面带到前台
 */
class TopActivityHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val top = ActivityStack.currentActivity()
        if (top != null) {
            // REORDER_TO_FRONT moves an existing instance of that class to the top of its task
            // instead of creating a new one.
            context.startActivity(Intent(context, top.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
        // Answers false when the stack is empty, having started nothing.
        result?.success(top != null)
    }
}
