package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.content.pm.PackageManager
import android.webkit.WebView

object Utils {

    /**
     * "5.1.2" -> 50102
     */
    fun parseVersionNameToVersionCode(versionName: String): Int {
        var code = 0
        versionName.split(".").take(3).forEach { code = code * 100 + (it.toIntOrNull() ?: 0) }
        return code
    }

    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")

    fun getWebViewVersion(context: Context): String =
        WebView.getCurrentWebViewPackage()?.versionName ?: ""
}
