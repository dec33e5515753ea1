/*
 * Opens a WeChat mini program from a Flutter call: a map argument supplies userName, path and
 * miniProgramType, which fill a WXLaunchMiniProgram.Req sent through a WeChat API instance, and
 * sendReq's boolean goes back as the result.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.plugin.common.MethodChannel.Result

internal class OpenWXMiniProgramHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: Result?) {
        // Non-map arguments return without answering result.
        if(arguments !is Map<*, *>){
            return
        }
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = arguments["userName"] as String? ?: ""//value：小程序的原始ID（形如"gh_XXXYYY"）
        req.path = arguments["path"] as String? ?: ""
        // A missing type falls back to the release type, and a non-Int value throws
        // ClassCastException.
        req.miniprogramType = arguments["miniProgramType"] as Int? ?: WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //value可选，默认为正式版
        val sent = api.sendReq(req)
        result?.success(sent)
    }
}
