/*
 * Covers the calls a page makes to the main screen through two bridges. One is the DWebView bridge
 * reached with js or jsWait; the other is the object registered as Android, called directly.
 * Screens that calls open are checked through the intents the shadow activity recorded, and calls
 * that wait for a result get it fed back by result. Calls relayed to Flutter are read from the
 * Flutter view's recorded invocations. Failures answer -1 for a refused permission, -3 for a
 * cancel or failed request and -4 for a parameter that is not a JSON object.
 */
@file:Suppress("DEPRECATION")

package cn.gov.brinevo.gpcclient.module.bridge

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import cn.gov.brinevo.gpcclient.*
import cn.gov.brinevo.gpcclient.ui.activity.*
import com.google.zxing.client.android.Intents
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ZcyJSBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private val web get() = main.webView
    /**
     * The object the main screen registered as the page's Android interface; its methods take and
     * return JSON strings.
     */
    private val android get() = shadowOf(web).getJavascriptInterface("Android") as AndroidJsInterface
    private fun started() = shadowOf(main).nextStartedActivity
    /**
     * Takes the latest activity started for result, feeds the code and data back to the main
     * activity, and idles so the bridge can answer; returns the intent that was started.
     */
    private fun result(code: Int, data: Intent?) =
        shadowOf(main).nextStartedActivityForResult.intent.also { shadowOf(main).receiveResult(it, code, data); idle() }

    @Before
    fun setUp() { main = startMain() }

    @Test
    fun nativeDataThroughBothBridges() {
        val k = o("key" to "k")
        // Values set through either bridge are read back through the other, so both reach the same
        // data.
        assertEquals("v1", web.js("setNativeData", o("key" to "k", "value" to "v1"))!!.getString("data"))
        assertEquals("v1", web.js("getNativeData", k)!!.getString("data"))
        assertEquals("""{"data":"v1","code":0}""", android.getNativeData("$k"))
        android.setNativeData("""{"key":"k","value":"v2"}""")
        assertEquals("v2", web.js("getNativeData", k)!!.getString("data"))
        // Removing answers an empty string, and a removed key reads back as an empty string.
        assertEquals("", web.js("removeNativeData", k)!!.getString("data"))
        android.setNativeData("""{"key":"k","value":"v3"}""")
        android.removeNativeData("$k")
        assertEquals("", web.js("getNativeData", k)!!.getString("data"))
    }

    @Test
    fun loginInfoAfterFlutterSync() {
        // getLoginInfo on the script bridge gives the synced info as a JSON string in data; the
        // Android interface's getLoginInfo gives it as an object and getLoginInfoStr as a string.
        main.flutterView.dart("syncLoginInfo", mapOf("token" to "t1", "userId" to 7))
        assertEquals("t1", JSONObject(web.js("getLoginInfo")!!.getString("data")).getString("token"))
        assertEquals(7, JSONObject(android.getLoginInfo()).getJSONObject("data").getInt("userId"))
        assertEquals("t1", JSONObject(JSONObject(android.getLoginInfoStr()).getString("data")).getString("token"))
    }

    @Test
    fun deviceNetAndInAppInfo() {
        val device = web.js("getDeviceInfo")!!.getJSONObject("data")
        assertEquals("Android" to "5.0.0", device.getString("platform") to device.getString("appVersion"))
        // With the test environment's default network, the reported type is mobile.
        assertEquals("mobile", web.js("getNetInfo")!!.getJSONObject("data").getString("type"))
        assertEquals("true", web.js("isInApp")!!.getString("data"))
    }

    @Test
    fun copyOpenBrowserAndOpenH5Page() {
        // copy puts the text on the system clipboard as its first item.
        web.js("copy", o("label" to "l", "text" to "abc"))
        assertEquals("abc", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(0, web.js("openBrowser", o("url" to "https://x.example/"))!!.getInt("code"))
        val view = started()
        assertEquals(Intent.ACTION_VIEW to "https://x.example/", view.action to view.dataString)
        // An empty url answers -4.
        assertEquals(-4, web.js("openBrowser", o("url" to ""))!!.getInt("code"))
        web.js("openH5Page", o("url" to "https://x.example/h5", "title" to "T"))
        val h5 = started()
        // openH5Page starts H5Activity with the url in its URL extra.
        assertEquals(H5Activity::class.java.name to "https://x.example/h5", h5.component!!.className to h5.getStringExtra("URL"))
    }

    @Test
    fun previewPictureAndImagePreviewFileOpenPreview() {
        // Preview parameters are a starting index and a list of named image URLs.
        val pic = o("index" to 0, "urls" to listOf(mapOf("name" to "a.png", "url" to "https://x.example/a.png")))
        assertEquals("正在预览 a.png", web.js("previewPicture", pic)!!.getString("data"))
        assertEquals(PreviewActivity::class.java.name, started().component!!.className)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // previewFile with an image extension starts a screen whose IMAGE_INFO holds the image as
        // the first entry of urls.
        web.js("previewFile", o("path" to "https://x.example/b.jpg", "filename" to "b.jpg", "ext" to "jpg"))
        val info = JSONObject(started().getStringExtra("IMAGE_INFO")!!)
        assertEquals("https://x.example/b.jpg", info.getJSONArray("urls").getJSONObject(0).getString("url"))
    }

    @Test
    fun pickImageAnswersPickedPathOrMinus3() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA)
        val picked = File(app.cacheDir, "src.png").apply { writeText("img") }
        // pickImage answers only after a result comes back, so the call itself returns null.
        assertNull(web.js("pickImage"))
        // The started picker is a GET_CONTENT intent; the path answered as data holds the same
        // content as the picked file.
        assertEquals(Intent.ACTION_GET_CONTENT, result(Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked))).action)
        assertEquals("img", File(web.lastAnswer().getString("data")).readText())
        assertNull(web.js("pickImage"))
        // Cancelling the picker answers -3.
        result(Activity.RESULT_CANCELED, null)
        assertEquals(-3, web.lastAnswer().getInt("code"))
    }

    @Test
    fun scanQRAnswersTextCancelOrRefusal() {
        shadowOf(app).grantPermissions(CAMERA)
        assertNull(web.js("scanQR"))
        // The scanner is ScanActivity, and the text in its zxing result extra is answered as data.
        val scan = result(Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "hello"))
        assertEquals(ScanActivity::class.java.name, scan.component!!.className)
        assertEquals("hello", web.lastAnswer().getString("data"))
        web.js("scanQR")
        result(Activity.RESULT_CANCELED, null)
        assertEquals(-3, web.lastAnswer().getInt("code"))
        // With the camera denied, refusing for good and tapping the negative button answers -1.
        shadowOf(app).denyPermissions(CAMERA)
        web.js("scanQR")
        main.refuse(CAMERA, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(-1, web.lastAnswer().getInt("code"))
    }

    @Test
    fun shareOpensShareSheetOrAnswersNegative() {
        assertEquals(0, web.js("share", o("text" to "hi", "link" to "https://x.example"))!!.getInt("code"))
        val sheet = started()
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        // Text and link are joined by a newline in the text of the chooser's target intent.
        assertEquals("hi\nhttps://x.example", sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Without text or link the call answers a negative code.
        assertTrue(web.js("share")!!.getInt("code") < 0)
    }

    @Test
    fun tabAndImCallsReachFlutterAndFinishTopActivityClosesTopScreen() {
        // These calls are relayed to Flutter. The expected list shows the Flutter method names,
        // some unlike the bridge names, with arguments passed on as a name or a JSON string.
        web.js("switchTab", o("name" to "home"))
        web.js("enterIMMessagesScene")
        web.js("enterIMSessionScene", o("accId" to "a1"))
        web.js("queryIMMessageStatus")
        // With the main screen on top, finishTopActivity becomes a goBack call to Flutter.
        web.js("finishTopActivity")
        assertEquals(listOf("switchTab" to "home", "enterMessagesScene" to null, "enterIMSessionScene" to """{"accId":"a1"}""",
            "queryIMMessageStatus" to null, "goBack" to null), main.flutterView.invocations.map { it.method to it.arguments })
        // Once another activity is on top, finishTopActivity finishes that one and leaves the main
        // screen.
        val h5 = Robolectric.buildActivity(H5Activity::class.java).setup().get()
        assertEquals(0, web.js("finishTopActivity")!!.getInt("code"))
        assertTrue(h5.isFinishing && !main.isFinishing)
    }

    @Test
    fun mobTechPrivacyPolicyFromServerAndItsFailure() {
        // The policy address comes from a system property pointed at a local server; the first
        // request gets the text and the second a 500.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("policy text"))
            server.enqueue(MockResponse().setResponseCode(500))
            System.setProperty("mob.privacy.policy.url", server.url("/policy").toString())
            try {
                // A successful fetch answers code 1 with the body as data.
                assertEquals("""{"code":1,"data":"policy text"}""", web.jsWait("getMobTecPrivacyPolicy", o("type" to "txt")).toString())
                assertEquals("/policy", server.takeRequest().path)
                val failed = web.jsWait("getMobTecPrivacyPolicy")
                assertEquals(-3, failed.getInt("code"))
                assertTrue(failed.getString("msg").contains("HTTP 500"))
            } finally {
                // Cleared so the property does not carry into later tests in the same JVM.
                System.clearProperty("mob.privacy.policy.url")
            }
        }
    }

    @Test
    fun privacyPolicyAddress() {
        // The privacy address is the home address followed by privacy/index.html.
        assertEquals("""{"data":"https://m.procurement.example/m/privacy/index.html","code":0}""", android.getPrivacyPolicy("{}"))
    }

    @Test
    fun exitAppClosesEveryScreen() {
        val h5 = Robolectric.buildActivity(H5Activity::class.java).setup().get()
        // exitApp gives no answer and finishes both the main and the H5 screen.
        assertNull(web.js("exitApp"))
        assertTrue(main.isFinishing && h5.isFinishing)
    }

    @Test
    fun paramThatIsNotAJsonObjectAnswersMinus4() {
        for (m in listOf("setNativeData", "getNativeData", "removeNativeData", "previewPicture", "copy", "openBrowser",
                "openH5Page", "share", "switchTab", "enterIMMessagesScene", "enterIMSessionScene", "finishTopActivity",
                "queryIMMessageStatus", "getMobTecPrivacyPolicy"))
            // The method name is the assertion message, so a failure names the call.
            assertEquals(m, -4, web.js(m, "text")!!.getInt("code"))
        // None of the rejected calls reached Flutter.
        assertTrue(main.flutterView.invocations.isEmpty())
    }
}
