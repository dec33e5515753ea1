/*
 * Reads device and app facts from Build, the package manager, display metrics and Settings, one
 * value per call with no caching. deviceId is the app's stored random UUID, so it changes when the
 * app's data is cleared.
 */
package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.os.Build

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

object DeviceUtils {

    fun systemVersion(): String = Build.VERSION.RELEASE

    fun appVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun deviceId(context: Context): String = Settings.getUUID(context)

    /**
     * Width and height are in pixels for the current orientation, so they swap when the screen
     * rotates.
     */
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun density(context: Context): Float = context.resources.displayMetrics.density

    fun manufacturer(): String = Build.MANUFACTURER

    fun phoneType(): String = Build.DEVICE

    fun brand(): String = Build.BRAND

    fun model(): String = Build.MODEL

    fun board(): String = Build.BOARD

    fun fingerprint(): String = Build.FINGERPRINT

    fun hardware(): String = Build.HARDWARE

    fun host(): String = Build.HOST

    fun sdkVersion(): Int = Build.VERSION.SDK_INT
}
