/*
 * newInstance stores the url and the intercept flag as arguments. onCreateView builds the DWebView
 * and its client, and onViewCreated loads the url through loadUrl. Direct loads, back navigation
 * and in-page navigation all report to the same optional interceptor. It stays null when intercept
 * is false, and the page then loads with no hooks.
 */
package cn.gov.brinevo.gpcclient.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import cn.gov.brinevo.gpcclient.module.bridge.WebviewPluginInterceptor

import wendu.dsbridge.DWebView

/**
 * Shows one web page in a DWebView. With intercept set, loads go through WebviewPluginInterceptor,
 * which attaches both JS bridges to the app's own pages.
 */
class ZcyWebViewFragment : Fragment() {

    /**
     * Set in onCreateView; handleBackPressed and loadUrl need that to have run.
     */
    private lateinit var webView: DWebView
    private var interceptor: WebViewInterceptor? = null

    companion object {
        fun newInstance(url: String, intercept: Boolean): ZcyWebViewFragment {
            val bundle = Bundle()
            bundle.putString("URL", url)
            bundle.putBoolean("INTERCEPT", intercept)
            val fragment = ZcyWebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (requireArguments().getBoolean("INTERCEPT")) {
            interceptor = WebviewPluginInterceptor()
        }
        webView = DWebView(requireContext())
        webView.settings.javaScriptEnabled = true
        // DOM storage lets pages keep localStorage data across loads.
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returns the interceptor's answer, where true stops the WebView loading that url;
                // with no interceptor the WebView loads it itself.
                return interceptor?.shouldOverrideUrlLoading(webView, url) ?: false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // afterLoad receives the fragment's DWebView, the same view as the parameter but
                // typed as DWebView.
                interceptor?.afterLoad(webView, url)
            }
        }
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL argument becomes the text null through toString, and that text is what
        // gets loaded.
        loadUrl(requireArguments().getString("URL").toString())
    }

    /**
     * Goes back in the page history when it can, the interceptor seeing the page it goes back to;
     * false lets the activity handle back.
     */
    fun handleBackPressed(): Boolean {
        if (webView.canGoBack()) {
            val history = webView.copyBackForwardList()
            // currentIndex - 1 is the entry goBack lands on; canGoBack guarantees it is at least
            // 0, so the item exists.
            interceptor?.beforeLoad(webView, history.getItemAtIndex(history.currentIndex - 1)?.url)
            webView.goBack()
            return true
        }
        return false
    }

    fun loadUrl(url: String) {
        // beforeLoad runs first so the interceptor can prepare the view for this url before
        // loading starts.
        interceptor?.beforeLoad(webView, url)
        webView.loadUrl(url)
    }
}
