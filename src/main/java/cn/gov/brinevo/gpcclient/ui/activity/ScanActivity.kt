package cn.gov.brinevo.gpcclient.ui.activity

import com.journeyapps.barcodescanner.CaptureActivity

/**
 * 应用的扫码页面
 */
class ScanActivity : CaptureActivity()
