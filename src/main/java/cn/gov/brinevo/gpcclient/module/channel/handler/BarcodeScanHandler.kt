/*
 * Handles a scan request: it waits for the outcome of the camera permission check, then starts
 * ZXing's IntentIntegrator with ScanActivity as the capture screen and replies with the scanned
 * text. The reply is null when permission is not granted, the scan is cancelled or nothing was
 * read. context must be an Activity, and a FragmentActivity once scanning starts, because it is
 * cast to both.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import cn.gov.brinevo.gpcclient.ui.activity.ScanActivity

import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.d

import io.flutter.plugin.common.MethodChannel

import cn.gov.brinevo.gpcclient.utils.ActivityResultHelper
import com.google.zxing.integration.android.IntentIntegrator

/**
 * 扫码
 */
class BarcodeScanHandler : ChannelHandler {
    override fun handle(
        context: Context,
        action: String,
        arguments: Any?,
        result: MethodChannel.Result?
    ) {
        val manager = EasyPermissions.f.a(
            Manifest.permission.CAMERA
        )
        manager.a { allGranted: Boolean ->
            if (allGranted) {
                startScan(context, result)
            } else {
                // Denial replies null, not an error, so Flutter sees the same result as a
                // cancelled scan.
                result?.success(null)
            }
        }
        manager.a(PermissionDeniedDialog(context))
        // A context that is not an Activity throws ClassCastException here.
        manager.a(context as Activity)
    }

    private fun startScan(
        context: Context,
        result: MethodChannel.Result?
    ) {
        // Posting to the main looper runs the cast, the activity launch and the transition on the
        // main thread, whatever thread the callback ran on.
        Handler(Looper.getMainLooper()).post {
            val activity = context as FragmentActivity
            val integrator = IntentIntegrator(activity)
            integrator.setCaptureActivity(ScanActivity::class.java)
            ActivityResultHelper.startActivityForResult(
                activity,
                integrator.createScanIntent(),
                IntentIntegrator.REQUEST_CODE
            ) { requestCode, resultCode, data ->
                val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                // parseActivityResult returns null for another request code, and the contents are
                // null when the scan was cancelled.
                if (scanResult != null && scanResult.getContents() != null) {
                    result?.success(scanResult.getContents())
                } else {
                    result?.success(null)
                }
            }
            // The fade transition is applied right after the scan activity is started.
            activity.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    /**
     * Builds its AlertDialog with the context given at construction; both buttons pass the
     * activity given to a on to the base class.
     */
    class PermissionDeniedDialog(private val context: Context) : d() {
        override fun a(permissions: Array<String>, activity: Activity) {
            AlertDialog.Builder(context)
                .setTitle("权限申请提醒")
                .setMessage("您可以在手机'设置'中开启访问权限\n")
                .setPositiveButton("去设置") { dialog, which -> c(activity) }
                .setNegativeButton("取消") { dialog, which -> a(activity) }
                .show()
        }
    }
}
