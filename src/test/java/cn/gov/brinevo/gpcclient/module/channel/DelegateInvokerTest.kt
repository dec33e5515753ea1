/*
 * Checks how native events become calls on the Flutter method channel, both from local broadcasts
 * and from direct FlutterInvoker.invokeMethod calls. Every check reads the last entry of the main
 * screen's recorded Flutter invocations. It compares the channel, the method name, the arguments
 * and whether the call carried no callback. The calls that expect an answer, the IM status query
 * and pushback, are then answered by hand to see where the answer ends up. BACK is also checked
 * with another screen on top: that screen closes and no call reaches Flutter.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Intent
import cn.gov.brinevo.gpcclient.*
import cn.gov.brinevo.gpcclient.module.channel.invoke.FlutterInvoker
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import androidx.localbroadcastmanager.content.LocalBroadcastManager

@RunWith(RobolectricTestRunner::class)
class DelegateInvokerTest {
    private val main = startMain()
    /**
     * A getter, so each read goes through main.flutterView again and sees the calls recorded so
     * far.
     */
    private val calls get() = main.flutterView.invocations

    private fun send(action: String, arguments: String? = null) {
        // Arguments travel as the string extra named arguments. With the null default the key is
        // still put, and receivers read null.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(action).putExtra("arguments", arguments))
        // LocalBroadcastManager delivers on the main looper later, so the looper has to run before
        // any assertion.
        idle()
    }

    /**
     * Builds an invoker on a new channel over the same Flutter view for each call, so its calls
     * land in the same recorded list that the broadcasts fill.
     */
    private fun invoke(action: String?, arguments: String? = null) =
        FlutterInvoker.register(main, MethodChannel(main.flutterView, CHANNEL)).invokeMethod(main, action, arguments)

    /**
     * The fourth element is true when the call expects no answer; TAB_INDEX with 2 gives [CHANNEL,
     * switchTab, 2, true].
     */
    private fun last() = calls.last().run { listOf(channel, method, arguments, callback == null) }

    @Test fun broadcastActionsCallFlutter() {
        send("TAB_INDEX", "2")
        assertEquals(listOf(CHANNEL, "switchTab", "2", true), last())
        send("BACK")
        assertEquals(listOf(CHANNEL, "goBack", null, true), last())
        // The session JSON is passed on as the argument text unchanged.
        send("ENTER_IM_SESSION_SCENE_ACTION", """{"accId":"a1"}""")
        assertEquals(listOf(CHANNEL, "enterIMSessionScene", """{"accId":"a1"}""", true), last())
        send("ENTER_IM_MESSAGE_PAGE_ACTION")
        assertEquals(listOf(CHANNEL, "enterMessagesScene", null, true), last())
    }

    @Test fun otherActionsCallFlutter() {
        // Each action maps to one Flutter method. The argument JSON names its action, so a call
        // with swapped arguments would fail the comparison.
        for ((action, method) in listOf("H5WEB" to "enterCommonWebview", "RefreshH5WEB" to "refreshCommonWebview",
                "OPEN_PUSH" to "openPush", "DEVICE_BIND" to "bindDevice", "ON_EVENT_CUSTOM_REPORT" to "onEventCustomReport",
                "operator_message_list" to "recvOperatorPushNotices", "onNotification" to "onNotification",
                "onNotificationOpened" to "onNotificationOpened")) {
            invoke(action, "{\"k\":\"$action\"}")
            assertEquals(listOf(CHANNEL, method, "{\"k\":\"$action\"}", true), last())
        }
    }

    @Test fun imStatusAnswerIsStoredForJs() {
        send("IM_MESSAGE_STATUS_ACTION")
        assertEquals("queryIMMessageStatus", calls.last().method)
        // Answers the query by hand. The map is stored as JSON text, and the page reads it back
        // under the key imMessageStatus.
        calls.last().callback.success(mapOf("unread" to 4))
        assertEquals("""{"unread":4}""", main.webView.js("getNativeData", JSONObject().put("key", "imMessageStatus"))!!.getString("data"))
    }

    @Test fun pushbackAnswerIsLogged() {
        invoke("pushback", "{}")
        // Unlike the broadcast actions, pushback carries a callback, so the last flag is false.
        assertEquals(listOf(CHANNEL, "pushback", "{}", false), last())
        calls.last().callback.success("ok")
        // The answer is only logged, under the tag LogHelper# with a "pushback success: " prefix.
        assertEquals("pushback success: ok", ShadowLog.getLogsForTag("LogHelper#").last().msg)
    }

    @Test fun backElsewhereClosesTopScreen() {
        val h5 = Robolectric.buildActivity(H5Activity::class.java, Intent(main, H5Activity::class.java)
            .putExtra("URL", "https://m.procurement.example/a")).setup().get()
        // Counting the calls before BACK shows that the H5 screen was closed without any channel
        // call.
        val before = calls.size
        send("BACK")
        assertTrue(h5.isFinishing)
        assertFalse(main.isFinishing)
        assertEquals(before, calls.size)
    }

    @Test fun unknownActionOrMissingTabCallsNothing() {
        // An unknown action, a tab switch without an index and a null action each make no call.
        // The empty list also means that starting the main screen recorded none.
        invoke("NO_SUCH_ACTION", "x")
        invoke("TAB_INDEX", null)
        invoke(null)
        assertTrue(calls.isEmpty())
    }
}
