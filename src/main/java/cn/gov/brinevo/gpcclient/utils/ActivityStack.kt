/*
 * Keeps created, not yet destroyed activities in order and moves each one to the end when it
 * resumes, so the last entry is the most recently resumed. finishCurrent and exit act on this
 * list, and TopActivityHandler reads its last entry.
 */
package cn.gov.brinevo.gpcclient.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 应用的 Activity 栈，由生命周期回调维护
 */
object ActivityStack : Application.ActivityLifecycleCallbacks {

    /**
     * Holds each activity until onActivityDestroyed removes it.
     */
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun currentActivity(): Activity? = activities.lastOrNull()

    fun finishCurrent() {
        currentActivity()?.finish()
    }

    fun exit() {
        // toList iterates a copy, so removals made while finishing cannot disturb the loop.
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // 回到前台的页面成为栈顶
        if (activities.remove(activity)) {
            activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
