package cn.gov.brinevo.gpcclient.ui.fragments

import wendu.dsbridge.DWebView

/**
 * Hooks of ZcyWebViewFragment's page loads: beforeLoad runs before each loadUrl and each step back,
 * afterLoad when a page has finished, shouldOverrideUrlLoading for each URL the page navigates to.
 */
interface WebViewInterceptor {
    fun beforeLoad(view: DWebView?, url: String?)

    fun afterLoad(view: DWebView?, url: String?)

    fun shouldOverrideUrlLoading(view: DWebView?, url: String?): Boolean

    fun setCookie(view: DWebView?, url: String?)
}
