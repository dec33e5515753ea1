package cn.gov.brinevo.gpcclient.utils

import android.app.Activity

import com.haoge.easyandroid.easy.EasyPermissions

object PermissionUtils {

    interface PermissionCallback {
        fun onResult(allowed: Boolean)
    }

    fun requestPermission(activity: Activity, callback: PermissionCallback, vararg permissions: String) {
        val checker = EasyPermissions.f.a(*permissions)
        checker.a { granted -> callback.onResult(granted) }
        checker.a(activity)
    }
}
