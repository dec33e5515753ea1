package cn.gov.brinevo.gpcclient.utils

import android.content.Context

import cn.gov.brinevo.gpcclient.R

object PrivacyPolicyHelper {
    fun getPrivacyPolicy(context: Context): String {
        return context.getString(R.string.privacy_policy_url)
    }
}
