/*
 * Hooks into DWebView page loads and decides which pages get native bridges and cookies. Before
 * each load, a page whose host equals the configured app host gets a ZcyJSBridge object and an
 * AndroidJsInterface named "Android"; any other page has both taken away. The same step adds the
 * platform marker to the user agent and copies cookies from WebViewHelper into CookieManager for
 * app pages. URL overrides send tel: links to the dialer and run beforeLoad for every other URL,
 * so in-WebView navigation gets the same bridge and cookie setup.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import androidx.annotation.Keep

import cn.gov.brinevo.gpcclient.utils.ActivityStack
import cn.gov.brinevo.gpcclient.views.WebViewHelper

import cn.gov.brinevo.gpcclient.ui.fragments.WebViewInterceptor
import com.example.config.APPConfig

import wendu.dsbridge.DWebView

@Keep
class WebviewPluginInterceptor : WebViewInterceptor {
    override fun beforeLoad(view: DWebView?, url: String?) {
        if (view != null) {
            // Only the app's own pages get the bridges; others lose them.
            if (isAppPage(url)) {
                // The bridge object is added and removed under the same null namespace, so the
                // else branch undoes exactly this registration.
                view.addJavascriptObject(ZcyJSBridge(view), null)
                view.addJavascriptInterface(AndroidJsInterface(view), "Android")
            } else {
                view.removeJavascriptObject(null)
                view.removeJavascriptInterface("Android")
            }
            val agent = view.settings.userAgentString
            // The agent is rebuilt only while it lacks the marker, so repeated loads do not keep
            // wrapping the same agent.
            if (!agent.contains("platform:Android")) {
                view.settings.userAgentString =
                    WebViewHelper.buildUserAgent(
                        view.context,
                        agent
                    )
            }
            if (url != null) {
                setCookies(view, url)
            }
        }
    }

    override fun afterLoad(view: DWebView?, url: String?) {
        if (view != null) {
            WebViewLoadHelper.onLoadFinished(view)
        }
    }

    override fun shouldOverrideUrlLoading(view: DWebView?, url: String?): Boolean {
        if (url == null) {
            // A null URL throws instead of returning false.
            throw KotlinNullPointerException()
        } else {
            // A tel: link with no current activity falls to the else branch and is handed to the
            // WebView like any other URL.
            if (url.startsWith("tel:") && ActivityStack.currentActivity() != null) {
                // Example: "tel:10086" gives index 3 and number "10086", so the dial intent gets
                // data "tel:10086".
                val index =
                    url.indexOf(":")
                val number =
                    url.substring(index + 1)
                val intent = Intent("android.intent.action.DIAL")
                intent.data =
                    Uri.parse("tel:$number")
                val activity =
                    ActivityStack.currentActivity()
                // The dialer needs no permission.
                activity?.startActivity(intent)
                // True tells the WebView not to load the tel: URL itself.
                return true
            } else {
                beforeLoad(view, url)
                // False lets the WebView load the URL after bridges and cookies are set for it.
                return false
            }
        }
    }

    override fun setCookie(view: DWebView?, url: String?) {
        if (view != null && url != null) {
            setCookies(view, url)
        }
    }

    private fun setCookies(webView: DWebView?, url: String?) {
        // Cookies are written only for app pages, so other hosts never receive them.
        if (webView != null && isAppPage(url)) {
            val list = WebViewHelper.getCookies(
                webView.context,
                url
            )
            syncCookie(
                webView,
                url,
                list
            )
        }
    }

    /** Whether url is on the host of the app's settings file. */
    private fun isAppPage(url: String?): Boolean {
        // A null URL or null configured host gives false; hosts are compared exactly, so a
        // subdomain of the configured host does not count as an app page.
        val host = Uri.parse(url ?: return false).host
        return host != null && host == Uri.parse(APPConfig.buildConfig.host ?: return false).host
    }

    private fun syncCookie(
        webView: DWebView,
        url: String?,
        cookies: ArrayList<String?>?
    ) {
        // createInstance must run before CookieSyncManager.getInstance() in the pre-Lollipop sync
        // branch.
        CookieSyncManager.createInstance(webView.context)
        val cookieManager =
            CookieManager
                .getInstance()
        ///设置允许保存cookie
        cookieManager.setAcceptCookie(true)

        // A null or empty list writes nothing, but the cookie store is still flushed.
        if (cookies != null && cookies.isNotEmpty()) {
            for (cookie in cookies) {
                //可以设置多个cookie
                cookieManager.setCookie(url, cookie)
            }
        }
        ///刷新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cookieManager.flush()
        else
            CookieSyncManager
                .getInstance().sync()
    }
}
