/*
 * Answers a Flutter method-channel call with one JSON string describing the app's build
 * configuration and the current device. The action and arguments are ignored. The handler fills an
 * insertion-ordered map from APPConfig.buildConfig, Utils, NetUtils, ScreenUtil and Settings,
 * serialises it with Gson and passes it to result.success.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.NetUtils
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.Utils

import com.example.config.APPConfig
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel.Result

internal class ApplicationHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: Result?) {
        // With no Result to reply to, nothing is sent and none of the device queries below run.
        if (result != null) {
            // LinkedHashMap keeps insertion order, so the JSON fields appear in the order they are
            // added here.
            val config: MutableMap<String, Any?> = LinkedHashMap()
            config["base_server_url"] = APPConfig.buildConfig.host
            config["server_url"] = APPConfig.buildConfig.host + "/m"
            config["debug"] = APPConfig.buildConfig.baseInfo.isDebug
            config["application_id"] = "cn.gov.brinevo.supplier.client"
            config["ali_push_app_key"] = APPConfig.buildConfig.android.thirdSdkInfo.aliAppKey
            config["ali_push_app_secret"] = APPConfig.buildConfig.android.thirdSdkInfo.aliAppSecret
            config["umeng_app_key"] = APPConfig.buildConfig.android.thirdSdkInfo.umengAppKey
            config["app_type"] = APPConfig.buildConfig.baseInfo.appType
            config["authorization"] = APPConfig.buildConfig.baseInfo.authorization
            config["app_name"] = APPConfig.buildConfig.baseInfo.appName
            // A null configured version falls back to "5.0.0" before
            // Utils.parseVersionNameToVersionCode converts it, while app_version_num below carries
            // the raw version unchanged.
            config["app_version"] = Utils.parseVersionNameToVersionCode(
                    if (APPConfig.buildConfig.baseInfo.version == null) "5.0.0" else APPConfig.buildConfig.baseInfo.version as String)
            config["app_version_num"] = APPConfig.buildConfig.baseInfo.version
            config["channel"] = Utils.getChannel(context)
            config["ipAddress"] = NetUtils.getIpAddress(context)
            config["lat"] = 0
            config["lng"] = 0
            config["phoneModel"] = Build.BRAND + "_" + Build.MODEL
            config["carrier"] = NetUtils.getSimOperatorName(context)
            // Only the "type" entry of the map from NetUtils.getNetworkState is sent, and it is
            // null if that map lacks the key.
            config["network"] = NetUtils.getNetworkState(context)["type"]
            config["scr"] = ScreenUtil.getScreenSizeInfo(context)
            config["b"] = Utils.getWebViewVersion(context)
            // deviceId and uniqueChanelId both come from Settings.getUUID, and channel and
            // appMarket both come from Utils.getChannel, so each pair carries the same value.
            config["deviceId"] = Settings.getUUID(context)
            config["app_log_biz"] = APPConfig.buildConfig.baseInfo.utm_a
            config["env"] = APPConfig.buildConfig.baseInfo.env
            config["envTag"] = APPConfig.buildConfig.baseInfo.envTag
            config["uniqueChanelId"] = Settings.getUUID(context)
            config["appMarket"] = Utils.getChannel(context)
            // deviceType holds the WebView's full default user-agent string.
            config["deviceType"] = WebSettings.getDefaultUserAgent(context)
            // The map reaches Flutter as a JSON string rather than a channel map, so the Dart side
            // must decode it.
            result.success(Gson().toJson(config))
        }
    }
}
