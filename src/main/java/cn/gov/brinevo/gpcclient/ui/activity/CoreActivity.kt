package cn.gov.brinevo.gpcclient.ui.activity

import io.flutter.app.FlutterFragmentActivity

/**
 * 承载 Flutter 的页面基类：onCreate 中把 FlutterView 交给 setContentView
 */
open class CoreActivity : FlutterFragmentActivity()
