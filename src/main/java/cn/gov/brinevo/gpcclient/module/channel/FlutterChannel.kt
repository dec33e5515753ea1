/*
 * Routes method calls from a Flutter MethodChannel to native handlers. create builds the instance
 * and installs the call handler, so calls arrive only after create returns. Each call first tries
 * handlers added at runtime with addHandler; if one is still alive, it handles the call and the
 * built-in switch is skipped. Otherwise a fixed set of method names each get a new handler object,
 * two names are answered inline, and unknown names get notImplemented.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import android.util.Log
import android.widget.Toast

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.module.channel.handler.AidHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ApplicationHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.BarcodeScanHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ChannelHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.LoginInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.OpenPageHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.SyncImHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.TopActivityHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UserInfoHandler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

class FlutterChannel private constructor(
    private val context: Context,
    private val channel: MethodChannel
) {

    /**
     * Handlers are held weakly, so the channel does not keep them alive; once one is collected its
     * name falls back to the built-in switch, and the entry stays until removeHandler.
     */
    private val handlers = HashMap<String, WeakReference<ChannelHandler>>()

    /**
     * 创建并初始化Channel
     */
    companion object Factory {

        fun create(context: Context, methodChannel: MethodChannel): FlutterChannel {

            // The private constructor forces use of create, so the method call handler is always
            // installed.
            val instance = FlutterChannel(context, methodChannel)
            instance.registerMethodCallHandler()
            return instance
        }
    }

    /**
     * 注册METHOD_CHANNEL
     */
    private fun registerMethodCallHandler() {
        channel.setMethodCallHandler { call, result ->
            handleMethodCall(
                call,
                result
            )
        }
    }

    fun addHandler(methodName: String, handler: ChannelHandler) {
        // A second handler for the same name replaces the first.
        handlers.put(
            methodName,
            WeakReference(handler)
        )
    }

    fun removeHandler(methodName: String) {
        handlers.remove(methodName)
    }

    /**
     * 消息处理
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val methodName = call.method
        val arguments = call.arguments
        if (tryDispatch(
                methodName,
                arguments,
                result
            )
        ) {
            // Returning here lets a runtime handler take over a built-in name, e.g. one added for
            // "barcodeScan" is used instead of BarcodeScanHandler.
            return
        }
        var handler: ChannelHandler? = null
        Log.i(
            "FlutterChannel",
            "flutter调用native的方法处理handleMethodCall: $methodName"
        )

        when (methodName) {
            "syncLoginInfo" -> { // 同步登录信息
                handler = LoginInfoHandler()
            }
            "getUserInfo" -> { // 获取用户信息
                handler = UserInfoHandler()

            }
            "getDeviceInfo" -> { // 获取设备信息
                // getDeviceInfo, getConfigInfo and getApplicationInfo all use ApplicationHandler;
                // the method name is passed on to handle with the call.
                handler = ApplicationHandler()

            }

            "getConfigInfo" -> { // 获取配置信息
                handler = ApplicationHandler()

            }
            "getApplicationInfo" -> { // 获取应用信息
                handler = ApplicationHandler()

            }
            "updateAid" -> { // 更新aid
                handler = AidHandler()

            }
            "syncIMMessageStatus" -> { //同步IM消息状态
                handler = SyncImHandler()

            }

            "barcodeScan" -> { //扫码
                handler = BarcodeScanHandler()

            }
            "openPage" -> { //打开页面
                handler = OpenPageHandler()

            }
            "gotoTopActivity" -> { //跳转到顶层Activity
                handler = TopActivityHandler()

            }
            "initNativeNim" -> { //初始化Nim信息
                // This case and showToast reply directly and leave handler null.
                GPCClientApp
                    .instance.initNim()
                result.success(null)
            }
            "showToast" -> {
                // The toast shows the string form of the raw arguments, and the reply is the fixed
                // string "response".
                Toast.makeText(
                    context,
                    "message:$arguments",
                    Toast.LENGTH_LONG
                )
                    .show()
                result.success("response")
            }
            else -> result.notImplemented()
        }
        // handler is still null for the inline cases and unknown names, so this call adds no
        // second reply to them.
        handler?.handle(context, methodName, arguments, result)
    }

    fun removeHandlers(methodNames: Array<String>) {
        methodNames.forEach { methodName ->
            removeHandler(methodName)
        }
    }

    private fun tryDispatch(
        methodName: String, arguments: Any?, result: MethodChannel.Result
    ): Boolean {
        // A collected reference yields null, so the method returns false and the call falls
        // through to the switch.
        val reference = handlers[methodName]
        val handler = reference?.get()
        if (handler != null) {
            handler.handle(
                context, methodName, arguments,
                result
            )
            return true
        }
        return false
    }
}
