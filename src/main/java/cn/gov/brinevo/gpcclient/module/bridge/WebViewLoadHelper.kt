package cn.gov.brinevo.gpcclient.module.bridge

import android.webkit.CookieManager
import android.webkit.WebView

object WebViewLoadHelper {
    /**
     * Writes the cookies the finished page set to storage, so they outlive the process.
     */
    fun onLoadFinished(view: WebView) {
        CookieManager.getInstance().flush()
    }
}
