/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package cn.gov.brinevo.gpcclient.utils

import android.app.Activity

object ActivityUtils {

    fun isActive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
