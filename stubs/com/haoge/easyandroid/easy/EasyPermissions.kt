// Stand-in for EasyAndroid's EasyPermissions: checks runtime permissions, asks the system for the
// missing ones through a headless fragment and answers the callback on the main thread.
@file:Suppress("DEPRECATION")

package com.haoge.easyandroid.easy

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class EasyPermissions private constructor(private val permissions: Array<out String>) {
    private var callback: ((Boolean) -> Unit)? = null
    private var notifier: d? = null

    fun a(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    fun a(notifier: d) {
        this.notifier = notifier
    }

    fun a(activity: Activity) {
        activity.runOnUiThread {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                callback?.invoke(true)
            } else {
                val fragment = PermissionFragment()
                fragment.request = this
                fragment.missing = missing.toTypedArray()
                activity.fragmentManager.beginTransaction().add(fragment, TAG).commit()
            }
        }
    }

    internal fun onResult(activity: Activity, permissions: Array<String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ ->
            i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED
        }
        val refusedForGood = denied.filter { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        val notifier = notifier
        when {
            denied.isEmpty() -> callback?.invoke(true)
            notifier != null && refusedForGood.isNotEmpty() -> {
                notifier.callback = callback
                notifier.a(refusedForGood.toTypedArray(), activity)
            }
            else -> callback?.invoke(false)
        }
    }

    class PermissionFragment : Fragment() {
        internal var request: EasyPermissions? = null
        internal var missing: Array<String> = emptyArray()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (request == null) {
                fragmentManager.beginTransaction().remove(this).commit()
            } else {
                requestPermissions(missing, REQUEST_CODE)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val activity = activity
            fragmentManager.beginTransaction().remove(this).commit()
            request?.onResult(activity, permissions, grantResults)
        }
    }

    companion object f {
        private const val TAG = "easy_permissions"
        private const val REQUEST_CODE = 0xE51

        fun a(vararg permissions: String): EasyPermissions = EasyPermissions(permissions)
    }
}
