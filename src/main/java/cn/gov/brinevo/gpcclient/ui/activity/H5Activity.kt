/*
 * Shows one page under a title bar. start puts the URL and TITLE extras, and onCreate shows the
 * title and adds a ZcyWebViewFragment for the url with interception on. Back steps through the
 * page history before the activity closes.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment

/**
 * 带标题的单个网页
 */
class H5Activity : FragmentActivity() {

    companion object {
        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate; onBackPressed depends on it being set.
     */
    private lateinit var webViewFragment: ZcyWebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5)
        findViewById<TextView>(R.id.h5_title_tv).text = intent.getStringExtra("TITLE")
        // A missing URL extra loads an empty string; true makes the fragment route loads through
        // WebviewPluginInterceptor.
        webViewFragment = ZcyWebViewFragment.newInstance(intent.getStringExtra("URL") ?: "", true)
        supportFragmentManager.beginTransaction().add(R.id.h5_fragment_container, webViewFragment).commit()
    }

    override fun onBackPressed() {
        // handleBackPressed is false only when the page has no history to go back to, and only
        // then does the activity handle back itself.
        if (!webViewFragment.handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
