/*
 * Shared helpers here read bridge answers back from the last script the shadow web view evaluated,
 * which has the form callback(json). The tests check how the main screen's web view is set up.
 * They cover the home page loaded with both bridges, the user agent suffix and the login cookie.
 * They also cover tel links sent to the dialer, bridges and cookies kept from other sites, and the
 * login page reached from Flutter.
 */
@file:Suppress("DEPRECATION")

package cn.gov.brinevo.gpcclient.module.bridge

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import cn.gov.brinevo.gpcclient.*
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import wendu.dsbridge.DWebView

/**
 * Builds a JSONObject from key-value pairs; these tests use it for bridge parameters.
 */
fun o(vararg p: Pair<String, Any>) = JSONObject(mapOf(*p))

/**
 * Keeps the text between the first '(' and the last character of the last evaluated script, so
 * cb3({...}) gives {...}.
 */
fun DWebView.lastAnswer() = JSONObject(shadowOf(this).lastEvaluatedJavascript.substringAfter('(').dropLast(1))

/** Calls [m] and waits (bounded) for an answer that comes later from another thread. */
fun DWebView.jsWait(m: String, d: Any? = JSONObject()): JSONObject {
    // The script seen before the call tells when a later answer arrives. The loop idles while it
    // is unchanged, about 5 s at most, then reads whatever is last.
    val old = shadowOf(this).lastEvaluatedJavascript
    // An answer given at once is returned without waiting.
    js(m, d)?.let { return it }
    for (i in 0..200) if (shadowOf(this).lastEvaluatedJavascript == old) { idle(); Thread.sleep(25) }
    return lastAnswer()
}

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val home = "https://m.procurement.example/m"

    @Test
    fun pageLoadsWithBothBridgesAgentAndLoginCookies() {
        // The stored token t1 is the one expected later in the home page's cookie.
        Settings.setLoginInfo(app, """{"token":"t1","user":{"id":1}}""")
        val web = startMain().webView
        assertEquals(home, shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("Android") is AndroidJsInterface)
        assertEquals("true", web.js("isInApp")!!.getString("data"))
        assertTrue(web.settings.userAgentString.endsWith(" platform:Android appVersion:5.0.0"))
        assertEquals("token=t1", CookieManager.getInstance().getCookie(home))
    }

    @Test
    fun telLinkOpensDialerWithoutCallPermission() {
        val main = startMain()
        val web = main.webView
        val client = shadowOf(web).webViewClient
        // true means the client handled the tel link itself rather than loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:12345"))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:12345", dial.action to dial.dataString)
        // An ordinary link under the home address is left to the web view to load.
        assertFalse(client.shouldOverrideUrlLoading(web, "$home/next"))
    }

    @Test
    fun onlyTheAppsOwnPagesGetBridgesAndCookies() {
        Settings.setLoginInfo(app, """{"token":"t1"}""")
        val other = "https://other.example/p"
        val main = startMain(Intent(Intent.ACTION_VIEW, Uri.parse(other)))
        val web = main.webView
        assertNull(shadowOf(web).getJavascriptInterface("Android"))
        // On the outside page getLoginInfo gets no answer, while isInApp still answers.
        assertNull(web.js("getLoginInfo"))
        assertNull(CookieManager.getInstance().getCookie(other))
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, home))
        assertEquals("true", web.js("isInApp")!!.getString("data"))
        // With history ending on home, going back lands on the outside page, where isInApp no
        // longer answers.
        shadowOf(web).pushEntryToHistory(other)
        shadowOf(web).pushEntryToHistory(home)
        main.onBackPressed()
        assertNull(web.js("isInApp"))
    }

    @Test
    fun gotoLoginPageLoadsLoginWithCookiesAndBackReturns() {
        val main = startMain()
        val web = main.webView
        // Flutter first syncs a token, then asks for the login page; the login page under the home
        // address gets that token as its cookie.
        main.flutterView.dart("syncLoginInfo", mapOf("token" to "t2"))
        main.flutterView.dart("gotoLoginPage")
        val login = "$home/mlogin/index.html"
        assertEquals(login, shadowOf(web).lastLoadedUrl)
        assertEquals("token=t2", CookieManager.getInstance().getCookie(login))
        shadowOf(web).pushEntryToHistory(home)
        shadowOf(web).pushEntryToHistory(login)
        // The first back press returns the web view to home; the second, with nothing before home,
        // finishes the activity.
        main.onBackPressed()
        assertEquals(home, web.url)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
