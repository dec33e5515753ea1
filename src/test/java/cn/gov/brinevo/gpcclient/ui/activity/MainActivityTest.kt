/*
 * Checks MainActivity's own handling around its WebView and its Flutter layer: back presses,
 * recreation, IM notification intents and the local broadcasts it turns into Flutter calls.
 * Broadcasts go through the application's LocalBroadcastManager and are followed by idle(). The
 * Flutter calls are read from the recorded invocations of main.flutterView.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.app.*
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.*
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun send(action: String, arguments: String? = null) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action).putExtra("arguments", arguments))
        idle()
    }

    /**
     * Visibility of the flutter_container view, used as the sign that the Flutter layer is shown.
     */
    private fun MainActivity.layer() = findViewById<View>(R.id.flutter_container).visibility

    @Test
    fun backGoesBackInPageThenClosesAndIsSwallowedUnderFlutterLayer() {
        val main = startMain()
        val web = shadowOf(main.webView)
        assertEquals("https://m.procurement.example/m", web.lastLoadedUrl)
        // Two history entries give the WebView a page to go back to.
        web.pushEntryToHistory(web.lastLoadedUrl)
        web.pushEntryToHistory("https://m.procurement.example/m/next")
        // With the Flutter layer shown, the next back press does not move the WebView back.
        send("ENTER_IM_MESSAGE_PAGE_ACTION")
        main.onBackPressed()
        assertEquals(0, web.goBackInvocations)
        main.flutterView.dart("closeFlutterView")
        // With the layer closed, back first moves the WebView back by one page.
        main.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(main.isFinishing)
        // The next back press finishes the screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatedMainHandlesLoginPageAndBack() {
        // recreate() destroys and creates the screen again, so this checks that the new instance
        // still answers gotoLoginPage and back.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        idle()
        main.flutterView.dart("gotoLoginPage")
        assertEquals("https://m.procurement.example/m/mlogin/index.html", shadowOf(main.webView).lastLoadedUrl)
        main.onBackPressed()
        // On the login page, back finishes the screen.
        assertTrue(main.isFinishing)
    }

    @Test
    fun nimNotificationOpensImSessionOrMessagePage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // A dynamic proxy implements IMMessage: getSessionId answers abc, and every other method
        // returns null.
        val message = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMMessage::class.java)) { _, m, _ ->
            if (m.name == "getSessionId") "abc" else null
        } as IMMessage
        // newIntent delivers the notification extra to the running screen. A list with one message
        // opens that session, with accId set to its session id, and shows the layer.
        controller.newIntent(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(message)))
        var last = main.flutterView.invocations.last()
        assertEquals("enterIMSessionScene", last.method)
        assertEquals("{\"accId\":\"abc\"}", last.arguments)
        assertEquals(View.VISIBLE, main.layer())
        // An empty list opens the message page without arguments.
        controller.newIntent(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf<IMMessage>()))
        last = main.flutterView.invocations.last()
        assertEquals("enterMessagesScene", last.method)
        assertNull(last.arguments)
    }

    @Test
    fun broadcastsReachFlutter() {
        val main = startMain()
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Posts a notification so the size check below shows that entering a session clears it.
        notifications.notify(1, Notification.Builder(app, "im").build())
        val before = main.flutterView.invocations.size
        send("ENTER_IM_SESSION_SCENE_ACTION", "{\"accId\":\"abc\"}")
        assertEquals(View.VISIBLE, main.layer())
        assertEquals(0, shadowOf(notifications).size())
        send("ENTER_IM_MESSAGE_PAGE_ACTION")
        send("IM_MESSAGE_STATUS_ACTION")
        send("TAB_INDEX", "2")
        send("BACK")
        // drop(before) keeps only the calls made by the five broadcasts above.
        val sent = main.flutterView.invocations.drop(before)
        assertEquals(listOf("enterIMSessionScene", "enterMessagesScene", "queryIMMessageStatus", "switchTab", "goBack"),
            sent.map { it.method })
        assertEquals(listOf("{\"accId\":\"abc\"}", null, null, "2", null), sent.map { it.arguments })
        // With another activity on top, BACK finishes that activity without a call, so the count
        // stays at before + 5.
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()
        send("BACK")
        assertTrue(top.isFinishing)
        assertEquals(before + 5, main.flutterView.invocations.size)
    }
}
