package cn.gov.brinevo.gpcclient.utils

import android.content.Intent

import org.json.JSONObject

object ShareHelper {
    /**
     * Opens the system share sheet with param's "text" and "link", joined by a newline.
     */
    fun share(param: JSONObject, callback: ShareCallback) {
        val content = listOf(param.optString("text"), param.optString("link"))
            .filter { it.isNotEmpty() }
            .joinToString("\n")
        if (content.isEmpty()) {
            callback.onResult(-4, "没有可分享的内容")
            return
        }
        val activity = ActivityStack.currentActivity()
        if (activity == null) {
            callback.onResult(-1, "当前没有可用页面")
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, content)
        activity.startActivity(Intent.createChooser(intent, null))
        callback.onResult(0, "正在分享")
    }
}
