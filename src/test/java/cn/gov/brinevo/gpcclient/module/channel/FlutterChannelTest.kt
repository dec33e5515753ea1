/*
 * Drives FlutterChannel from the Dart side: view.dart(method, args) sends a call to a Flutter
 * view, and the tests read answered and value from what comes back. The handlers checked cover app
 * and device info and login and IM state that the web page later reads through its js bridge. They
 * also cover page navigation, barcode scanning with the camera permission flow, starting the IM
 * SDK, toasts, the Flutter layer's visibility and the mini program request. The last two tests
 * show how handlers are held. A handler added with addHandler replaces a built-in one only while
 * something else still refers to it. Destroying a main screen removes its handlers.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import cn.gov.brinevo.gpcclient.*
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.module.bridge.AndroidJsInterface
import cn.gov.brinevo.gpcclient.module.channel.handler.*
import cn.gov.brinevo.gpcclient.ui.activity.*
import com.netease.nimlib.sdk.NIMClient
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import androidx.localbroadcastmanager.content.LocalBroadcastManager

@RunWith(RobolectricTestRunner::class)
class FlutterChannelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = startMain()
    private val view get() = main.flutterView

    /**
     * Reads a stored value the way the page does through getNativeData: the data field of the
     * answer, as text.
     */
    private fun nativeData(key: String) = main.webView.js("getNativeData", JSONObject().put("key", key))!!.getString("data")

    @Test fun appConfigAndDeviceInfo() {
        // The UUID kept in Settings is the expected value of both deviceId and uniqueChanelId.
        val uuid = Settings.getUUID(app)
        // All three methods must answer JSON with the same keys in the same order, and with the
        // same values for the keys checked below.
        for (method in listOf("getApplicationInfo", "getConfigInfo", "getDeviceInfo")) {
            val info = JSONObject(view.dart(method).value as String)
            // keys() keeps insertion order, so this also fixes the order in which the handler
            // fills the object.
            assertEquals(("base_server_url server_url debug application_id ali_push_app_key ali_push_app_secret umeng_app_key " +
                "app_type authorization app_name app_version app_version_num channel ipAddress lat lng phoneModel carrier " +
                "network scr b deviceId app_log_biz env envTag uniqueChanelId appMarket deviceType").split(" "), info.keys().asSequence().toList())
            val m = app.resources.displayMetrics
            // 50000 is compared as an Int, so the handler must put a number and not text. scr is
            // width*height in pixels, for example 1080*1920.
            assertEquals(listOf("https://m.procurement.example/m", 50000, "5.0.0", "release", "official", Build.BRAND + "_" + Build.MODEL,
                "${m.widthPixels}*${m.heightPixels}", uuid, uuid),
                "server_url app_version app_version_num envTag channel phoneModel scr deviceId uniqueChanelId".split(" ").map { info.get(it) })
        }
    }

    @Test fun loginInfoReachesUserInfoAndJs() {
        // The map from Dart is kept as JSON text in its key order. getUserInfo, the page's
        // getLoginInfo and the Android js interface all give that same text back.
        assertEquals(true, view.dart("syncLoginInfo", mapOf("token" to "t1", "name" to "Li")).value)
        val login = """{"token":"t1","name":"Li"}"""
        assertEquals(login, view.dart("getUserInfo").value)
        assertEquals(login, main.webView.js("getLoginInfo")!!.get("data").toString())
        // Calls the object registered on the WebView under the name Android directly, as page
        // script would.
        val android = shadowOf(main.webView).getJavascriptInterface("Android") as AndroidJsInterface
        assertEquals(login, JSONObject(android.getLoginInfo()).get("data").toString())
    }

    @Test fun aidAndImStatusReachJs() {
        // Both setters answer true, and the page then reads the aid and the IM status they stored.
        assertEquals(true, view.dart("updateAid", "aid-7").value)
        assertEquals(true, view.dart("syncIMMessageStatus", mapOf("unread" to 3)).value)
        assertEquals("aid-7", nativeData("aid"))
        assertEquals("""{"unread":3}""", nativeData("imMessageStatus"))
    }

    @Test fun openPageAndTopActivity() {
        val url = "https://m.procurement.example/a"
        assertEquals(true, view.dart("openPage", mapOf("url" to url, "title" to "A")).value)
        // The H5 screen receives the URL and the title as the extras URL and TITLE.
        val open = shadowOf(app).nextStartedActivity
        assertEquals(listOf(H5Activity::class.java.name, url, "A"), open.run { listOf(component!!.className, getStringExtra("URL"), getStringExtra("TITLE")) })
        // The H5 screen must really exist before gotoTopActivity. That call then starts it with
        // FLAG_ACTIVITY_REORDER_TO_FRONT, so the running instance is brought forward.
        Robolectric.buildActivity(H5Activity::class.java, open).setup()
        assertEquals(true, view.dart("gotoTopActivity").value)
        val top = shadowOf(app).nextStartedActivity
        assertEquals(H5Activity::class.java.name, top.component!!.className)
        assertTrue(top.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
    }

    @Test fun barcodeScanAnswersScannedTextOrNull() {
        // With the camera permission granted up front, the scan screen opens without any dialog.
        shadowOf(app).grantPermissions(CAMERA)
        // Runs two rounds. A result carrying SCAN_RESULT must answer that text, and a cancelled
        // result with no data must answer null; both rounds must answer.
        for (data in listOf(Intent().putExtra("SCAN_RESULT", "text"), null)) {
            val answer = view.dart("barcodeScan")
            val started = shadowOf(main).nextStartedActivityForResult.intent
            assertEquals(ScanActivity::class.java.name, started.component!!.className)
            // Hands the result back to the main screen as if ScanActivity had finished, OK with
            // data or CANCELED without.
            shadowOf(main).receiveResult(started, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
            idle()
            assertEquals(listOf(true, data?.getStringExtra("SCAN_RESULT")), listOf(answer.answered, answer.value))
        }
    }

    @Test fun barcodeScanRefusedForGoodShowsSettingsDialogOrAnswersNull() {
        val answer = view.dart("barcodeScan")
        // The camera is refused and the dialog's positive button is pressed. This opens the app
        // details settings page and leaves the Dart call unanswered.
        main.refuse(CAMERA, DialogInterface.BUTTON_POSITIVE)
        assertEquals("您可以在手机'设置'中开启访问权限\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertFalse(answer.answered)
        val cancelled = view.dart("barcodeScan")
        // The negative button instead answers null, so Dart is not left waiting.
        main.refuse(CAMERA, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(true, null), listOf(cancelled.answered, cancelled.value))
    }

    @Test fun initNimAndShowToast() {
        // initNativeNim answers, starts NimService and leaves the SDK with a storage directory
        // set.
        assertTrue(view.dart("initNativeNim").answered)
        assertEquals("com.netease.nimlib.service.NimService", shadowOf(app).nextStartedService.component!!.className)
        assertNotNull(NIMClient.getSdkStorageDirPath())
        // showToast answers the fixed text response and shows the message with a message: prefix.
        assertEquals("response", view.dart("showToast", "hi").value)
        assertEquals("message:hi", ShadowToast.getTextOfLatestToast())
    }

    @Test fun flutterLayerShownClosedAndLogin() {
        // Entering the message page by broadcast is what makes the Flutter layer visible here.
        val show = { LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("ENTER_IM_MESSAGE_PAGE_ACTION")); idle() }
        show()
        assertEquals(true, view.dart("getFlutterViewVisibility").value)
        view.dart("closeFlutterView")
        assertEquals(false, view.dart("getFlutterViewVisibility").value)
        show()
        // gotoLoginPage hides the Flutter container and loads the login page under the base URL in
        // the WebView.
        view.dart("gotoLoginPage")
        assertEquals(View.GONE, main.findViewById<View>(R.id.flutter_container).visibility)
        assertEquals("https://m.procurement.example/m/mlogin/index.html", shadowOf(main.webView).lastLoadedUrl)
    }

    @Test fun unknownMethodIsNotImplemented() {
        // A method with no handler gets the notImplemented answer.
        assertEquals("notImplemented", view.dart("noSuchMethod").value)
    }

    @Test fun wxMiniProgramAnswersSendReqOnlyForMap() {
        // Calls the handler directly with a fresh Answer as its result.
        val wx = { args: Any -> Answer().also { OpenWXMiniProgramHandler().handle(main, "openWXMiniProgram", args, it) } }
        // A map with userName and path is answered with the result of sending the request, false
        // in this test. Any other argument, such as a bare string, gets no answer at all.
        assertEquals(listOf(true, false), wx(mapOf("userName" to "gh_1", "path" to "p")).run { listOf(answered, value) })
        assertFalse(wx("gh_1").answered)
    }

    @Test fun addedHandlerIsHeldWeaklyAndOverridesBuiltIn() {
        val other = FlutterView(main)
        // A separate Flutter view keeps these calls apart from the main screen's channel.
        val channel = FlutterChannel.create(main, MethodChannel(other, CHANNEL))
        var mine: ChannelHandler? = object : ChannelHandler {
            override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) { result?.success("mine") }
        }
        // The probe shows when the handler object has been collected.
        val probe = WeakReference(mine)
        channel.addHandler("showToast", mine!!)
        assertEquals("mine", other.dart("showToast").value)
        mine = null
        // Runs up to 50 rounds of System.gc() with 20 ms pauses, about one second at most. This
        // waits for the handler to go now that its only strong reference, mine, is cleared.
        repeat(50) { if (probe.get() != null) { System.gc(); Thread.sleep(20) } }
        // Once the handler is gone, the built-in showToast answers again, which shows the channel
        // held the added handler only weakly.
        assertEquals("response", other.dart("showToast").value)
    }

    @Test fun destroyedMainRemovesItsHandlers() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val gone = controller.get().flutterView
        // After destroy, calls on that view find no handler, so even a built-in method gets
        // notImplemented.
        controller.destroy()
        assertEquals("notImplemented", gone.dart("getFlutterViewVisibility").value)
    }
}
