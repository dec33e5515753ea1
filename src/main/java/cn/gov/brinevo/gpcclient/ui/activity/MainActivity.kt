/*
 * Hosts a web-view fragment, with a Flutter view in a separate container that can be shown over it
 * or hidden. The FlutterView passed to setContentView is captured and moved into
 * flutter_container. A FlutterChannel and FlutterInvoker pair built on that view carries calls
 * both ways: Flutter reaches handle through three registered names, while local broadcasts and IM
 * notification taps are forwarded into Flutter through the invoker. IM events show the Flutter
 * container and Flutter hides it; while it is visible, the back key is ignored. Handlers and the
 * receiver registered in onCreate are released in onDestroy.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannel
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannelFactory
import cn.gov.brinevo.gpcclient.module.channel.handler.ChannelHandler
import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment
import com.netease.nimlib.sdk.msg.model.IMMessage
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.view.FlutterMain
import io.flutter.view.FlutterView
import java.util.ArrayList
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.module.channel.invoke.FlutterInvoker

class MainActivity : CoreActivity(), ChannelHandler {

    /**
     * Only setContentView assigns this, and only when it receives a FlutterView. onCreate reads it
     * right after super.onCreate, so that call must have passed a FlutterView or the lateinit
     * access throws.
     */
    private lateinit var blurView: FlutterView
    private lateinit var receiver: BroadcastReceiver
    private lateinit var flutterContainer: ViewGroup
    private lateinit var flutterChannel: FlutterChannel
    private lateinit var flutterInvoker: FlutterInvoker
    private lateinit var zcyWebViewFragment: ZcyWebViewFragment

    /**
     * While the Flutter layer is visible, the back key is swallowed entirely. Otherwise the web
     * fragment gets the first chance, and the activity handles the key only when the fragment
     * declines it.
     */
    override fun onBackPressed() {
        val flutterContainerView = findViewById<View>(R.id.flutter_container)
        if (flutterContainerView.visibility == View.VISIBLE) {
            return
        }
        if (!zcyWebViewFragment.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flutter initialization starts before super.onCreate, so it is underway before the base
        // class runs.
        FlutterMain.startInitialization(this)
        super.onCreate(savedInstanceState)
        GeneratedPluginRegistrant.registerWith(this)
        findViewById<ViewGroup>(R.id.flutter_container).addView(blurView)

        // On recreation the fragment manager restores the fragment, and adding it again would
        // duplicate it: the restored one is used.
        if (savedInstanceState == null) {
            val targetUrl = LauncherDispatcher.getDispatchTarget(intent)
            zcyWebViewFragment = ZcyWebViewFragment.newInstance(targetUrl, true)
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.web_fragment_container, zcyWebViewFragment, "ZCY_WEB_VIEW_FRAGMENT")
            ft.commit()
        } else {
            zcyWebViewFragment = supportFragmentManager.findFragmentByTag("ZCY_WEB_VIEW_FRAGMENT") as ZcyWebViewFragment
        }
        // The factory returns a pair: first is the channel that takes calls from Flutter, second
        // is the invoker used to call into it, and both work over blurView.
        val pair = FlutterChannelFactory.create(blurView)
        flutterChannel = pair.first
        flutterInvoker = pair.second

        // These names must match removeHandlers in onDestroy and the cases in handle.
        flutterChannel.addHandler("closeFlutterView", this)
        flutterChannel.addHandler("getFlutterViewVisibility", this)
        flutterChannel.addHandler("gotoLoginPage", this)

        flutterContainer = findViewById(R.id.flutter_container)

        // Registered last, because the receiver uses flutterInvoker and flutterContainer, which
        // are both assigned above.
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        flutterChannel.removeHandlers(arrayOf("closeFlutterView", "getFlutterViewVisibility", "gotoLoginPage"))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the newest intent. Only intents that carry the
        // NIM notify extra open the Flutter layer.
        setIntent(intent)
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            handleNotification(intent)
        }
    }

    /**
     * The passed view itself is never attached, because the activity_x5_web_view layout is always
     * inflated instead; a FlutterView is only remembered for onCreate to place in its container.
     * On Lollipop and later, the status bar turns white and the layout extends behind it.
     */
    override fun setContentView(view: View?) {
        if (view is FlutterView) {
            blurView = view
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
        }
        super.setContentView(R.layout.activity_x5_web_view)
    }

    private fun handleNotification(intent: Intent) {
        val data = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as ArrayList<IMMessage>?
        val message: IMMessage? = if (data != null && data.size == 1) data[0] else null
        val sessionId: String? = message?.sessionId
        if (sessionId == null) {
            flutterInvoker.invokeMethod(this, "ENTER_IM_MESSAGE_PAGE_ACTION", null)
        } else {
            val parameter = "{\"accId\":\"$sessionId\"}"
            flutterInvoker.invokeMethod(this, "ENTER_IM_SESSION_SCENE_ACTION", parameter)
        }
        showFlutterView()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("ENTER_IM_SESSION_SCENE_ACTION")
        filter.addAction("ENTER_IM_MESSAGE_PAGE_ACTION")
        filter.addAction("IM_MESSAGE_STATUS_ACTION")
        filter.addAction("TAB_INDEX")
        filter.addAction("BACK")
        // Every received action is forwarded to Flutter, with the optional arguments extra as its
        // parameter. The two IM entry actions first notify the app and reveal the Flutter layer.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    return
                }
                val action = intent.action
                val parameter = intent.extras?.getString("arguments")
                when (action) {
                    "ENTER_IM_SESSION_SCENE_ACTION", "ENTER_IM_MESSAGE_PAGE_ACTION" -> {
                        GPCClientApp.instance.onImPageEntered()
                        showFlutterView()
                    }
                }
                flutterInvoker.invokeMethod(this@MainActivity, action, parameter)
            }
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    /**
     * Only getFlutterViewVisibility replies through result; the other actions send no reply, and
     * unknown actions are ignored.
     */
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        when (action) {
            "closeFlutterView" -> hideFlutterView()

            "getFlutterViewVisibility" -> result?.success(flutterContainer.visibility == View.VISIBLE)

            "gotoLoginPage" -> {
                hideFlutterView()
                // The Flutter layer is hidden first, so the login page loads in the web fragment
                // where it can be seen.
                zcyWebViewFragment.loadUrl("https://m.procurement.example/m/mlogin/index.html")
            }
        }
    }

    /**
     * Both visibility helpers do nothing once the activity is finishing. This container's
     * visibility is the state that onBackPressed and getFlutterViewVisibility read.
     */
    private fun hideFlutterView() {
        if (isFinishing) {
            return
        }
        flutterContainer.visibility = View.GONE
    }

    private fun showFlutterView() {
        if (isFinishing) {
            return
        }
        flutterContainer.visibility = View.VISIBLE
    }
}
