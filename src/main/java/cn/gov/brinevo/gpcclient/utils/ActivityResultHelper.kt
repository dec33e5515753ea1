package cn.gov.brinevo.gpcclient.utils

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Starts an activity for a result through a headless fragment and hands the result to a lambda.
 */
object ActivityResultHelper {

    private const val TAG = "ACTIVITY_RESULT_HELPER"

    fun startActivityForResult(activity: FragmentActivity, intent: Intent, requestCode: Int,
                               callback: (Int, Int, Intent?) -> Unit) {
        val fragment = ResultFragment()
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Removes itself once the result has arrived. Recreated by the system, it has no callback.
     */
    class ResultFragment : Fragment() {
        var callback: ((Int, Int, Intent?) -> Unit)? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            callback?.invoke(requestCode, resultCode, data)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
