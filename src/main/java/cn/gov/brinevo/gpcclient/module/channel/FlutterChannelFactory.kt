/*
 * Opens one MethodChannel on the given FlutterView and passes it to both FlutterChannel.create and
 * FlutterInvoker.register. It returns the two results so the caller keeps both objects bound to
 * that channel.
 */
package cn.gov.brinevo.gpcclient.module.channel

import cn.gov.brinevo.gpcclient.module.channel.invoke.FlutterInvoker

import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

/**
 * 在 FlutterView 上创建 native 与 Flutter 通信的 Channel
 */
object FlutterChannelFactory {

    /**
     * Must equal the channel name on the Dart side, or neither side reaches the other.
     */
    private const val CHANNEL_NAME = "cn.gov.brinevo.gpcclient/native"

    fun create(flutterView: FlutterView): Pair<FlutterChannel, FlutterInvoker> {
        val methodChannel = MethodChannel(flutterView, CHANNEL_NAME)
        return Pair(
            FlutterChannel.create(flutterView.context, methodChannel),
            FlutterInvoker.register(flutterView.context, methodChannel)
        )
    }
}
