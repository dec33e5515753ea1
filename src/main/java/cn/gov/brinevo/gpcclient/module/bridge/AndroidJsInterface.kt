/*
 * Gives pages in a DWebView JavaScript-callable methods to exit the app, read, write and clear
 * key-value native data held by Settings, and fetch the login info and the privacy policy. Methods
 * that take a param parse it with Gson as a JSON object and read its "key" (and "value") entries.
 * Getters wrap their result in a JSON object with a "data" field and a fixed "code" of 0. Every
 * storage call uses the context of the DWebView given at construction.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import cn.gov.brinevo.gpcclient.GPCClientApp

import com.google.gson.Gson
import com.google.gson.JsonObject

import cn.gov.brinevo.gpcclient.utils.PrivacyPolicyHelper
import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import wendu.dsbridge.DWebView

@Keep
open class AndroidJsInterface(private val webView: DWebView) {

    /**
     * 退出应用
     */
    @Keep
    @JavascriptInterface
    fun exitApp() {
        GPCClientApp.appManager().exit()
    }

    /**
     * 获取NativeData数据
     */
    @Keep
    @JavascriptInterface
    fun getNativeData(param: String): String {
        // param must be a JSON object whose "key" is a string or absent; a missing key becomes
        // null, but a number or object under "key" fails the String cast.
        val map = Gson().fromJson(param, MutableMap::class.java)
        val key = map["key"] as String?
        val data = JsonObject()
        // Example: param {"key":"token"} returns {"data":<stored value for token>,"code":0}.
        data.addProperty("data", Settings.getNativeData(webView.context, key))
        data.addProperty("code", 0)
        return Gson().toJson(data)
    }

    /**
     * 清除NativeData数据
     */
    @Keep
    @JavascriptInterface
    fun removeNativeData(param: String) {
        val map = Gson().fromJson(param, MutableMap::class.java)
        // Clearing reuses setNativeData with a null value, so removal follows whatever
        // setNativeData does with null.
        val key = map["key"] as String?
        Settings.setNativeData(webView.context, key, null)
    }

    /**
     * 设置NativeData数据
     */
    @Keep
    @JavascriptInterface
    fun setNativeData(param: String) {
        val map = Gson().fromJson(param, MutableMap::class.java)
        val key = map["key"] as String?
        val value = map["value"] as String?
        Settings.setNativeData(webView.context, key, value)
    }

    /**
     * 获取用户登录信息
     */
    @JavascriptInterface
    fun getLoginInfo(): String {
        val loginInfo = Settings.getLoginInfo(webView.context)
        val data = JsonObject()
        // The login info is added with add, so "data" holds a nested JSON element rather than a
        // string.
        data.add("data", loginInfo)
        data.addProperty("code", 0)
        return Gson().toJson(data)
    }

    /**
     * Returns the same envelope as getLoginInfo, but "data" is a plain string property from
     * getLoginInfoStr.
     */
    @JavascriptInterface
    fun getLoginInfoStr(): String {
        val loginInfo = Settings.getLoginInfoStr(webView.context)
        val data = JsonObject()
        data.addProperty("data", loginInfo)
        data.addProperty("code", 0)
        return Gson().toJson(data)
    }

    /**
     * 获取隐私政策
     */
    @Keep
    @JavascriptInterface
    fun getPrivacyPolicy(param: String): String {
        // Returns the privacy policy text in the same {"data","code":0} envelope.
        val data = JsonObject()
        data.addProperty("data", PrivacyPolicyHelper.getPrivacyPolicy(webView.context))
        data.addProperty("code", 0)
        return Gson().toJson(data)
    }
}
