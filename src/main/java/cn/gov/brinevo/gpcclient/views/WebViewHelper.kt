package cn.gov.brinevo.gpcclient.views

import android.content.Context
import android.net.Uri

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

object WebViewHelper {
    /**
     * The web view's agent with the platform and the app version added, for example
     * "<agent> platform:Android appVersion:5.0.0".
     */
    fun buildUserAgent(context: Context, agent: String): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return "$agent platform:Android appVersion:$versionName"
    }

    /**
     * One cookie "key=value; domain=<host of url>" per primitive entry of the stored login info;
     * null when url is null or nobody is logged in.
     */
    fun getCookies(context: Context, url: String?): ArrayList<String?>? {
        if (url == null) {
            return null
        }
        val loginInfo = Settings.getLoginInfo(context)
        if (loginInfo.size() == 0) {
            return null
        }
        val domain = Uri.parse(url).host
        val cookies = ArrayList<String?>()
        for ((key, value) in loginInfo.entrySet()) {
            if (value.isJsonPrimitive) {
                cookies.add("$key=${value.asString}; domain=$domain")
            }
        }
        return cookies
    }
}
