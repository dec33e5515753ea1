/*
 * Subclasses get readArguments and then initViews right after their layout is set, so views exist
 * when initViews runs.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

/**
 * 设置布局后读取参数并初始化视图
 */
abstract class BaseActivity : FragmentActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // With no extras an empty bundle is passed, so readArguments never receives null. Only
        // this layout-id overload calls the hooks; the View overloads skip both.
        readArguments(intent.extras ?: Bundle())
        initViews()
    }

    protected abstract fun readArguments(bundle: Bundle)

    protected abstract fun initViews()
}
