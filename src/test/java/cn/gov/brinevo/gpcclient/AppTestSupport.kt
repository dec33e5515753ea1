package cn.gov.brinevo.gpcclient

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import cn.gov.brinevo.gpcclient.ui.activity.MainActivity

import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import wendu.dsbridge.DWebView

/** Shared steps of the app's tests: start screens, play the page's script and the Dart side. */

const val CHANNEL = "cn.gov.brinevo.gpcclient/native"

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMain(intent: Intent? = null): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idle()
    return main
}

fun findWebView(view: View): DWebView? {
    if (view is DWebView) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
    }
    return null
}

val MainActivity.webView: DWebView get() = findWebView(window.decorView)!!

val MainActivity.flutterView: FlutterView
    get() = findViewById<ViewGroup>(R.id.flutter_container).getChildAt(0) as FlutterView

/** What Flutter got back for one call. */
class Answer : MethodChannel.Result {
    var answered = false
    var value: Any? = null

    override fun success(result: Any?) {
        answered = true
        value = result
    }

    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        answered = true
        value = "error:$errorCode"
    }

    override fun notImplemented() {
        answered = true
        value = "notImplemented"
    }
}

/** Flutter calls [method] on the app's channel; returns the answer. */
fun FlutterView.dart(method: String, arguments: Any? = null): Answer {
    val answer = Answer()
    callFromDart(CHANNEL, method, arguments, answer)
    idle()
    return answer
}

private var callbackCount = 0

/** The page's script calls ZcyJSBridge's [method] with [data]; returns the JSON it completed with, or null. */
fun DWebView.js(method: String, data: Any? = JSONObject()): JSONObject? {
    val callback = "cb" + ++callbackCount
    call(method, JSONObject().put("data", data ?: JSONObject.NULL).put("_dscbstub", callback).toString())
    idle()
    val script = shadowOf(this).lastEvaluatedJavascript ?: return null
    if (!script.startsWith("$callback(")) return null
    return JSONObject(script.substring(callback.length + 1, script.length - 1))
}

/** Runs the main looper until [done] holds, waiting for work on other threads (at most 5 s). */
fun idleUntil(done: () -> Boolean) {
    repeat(200) { if (done()) return; Thread.sleep(25); idle() }
    throw AssertionError("timed out")
}

/** The user refuses [permission] for good, then taps [button] of the settings dialog. */
@Suppress("DEPRECATION")
fun Activity.refuse(permission: String, button: Int) {
    fragmentManager.findFragmentByTag("easy_permissions")
        .onRequestPermissionsResult(0xE51, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
    idle()
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    idle()
}
