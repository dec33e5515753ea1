// Stand-in for EasyAndroid's notifier for permissions refused for good: a(permissions, activity) is
// told about them; c(activity) opens the app's settings, a(activity) answers the request as refused.
package com.haoge.easyandroid.easy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

abstract class d {
    internal var callback: ((Boolean) -> Unit)? = null

    abstract fun a(permissions: Array<String>, activity: Activity)

    fun c(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        activity.startActivity(intent)
    }

    fun a(activity: Activity) {
        callback?.invoke(false)
    }
}
