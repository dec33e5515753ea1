package cn.gov.brinevo.gpcclient.utils

import android.content.Context

object ScreenUtil {

    fun getScreenSizeInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
