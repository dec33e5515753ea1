/*
 * Shows the dialog handed to the permission checker in ZcyJSBridge.pickImage. It lists each
 * permission name in permissions on its own line. The confirm button calls c(activity) and the
 * cancel button calls a(activity).
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.haoge.easyandroid.easy.d

class PermissionSettingsDialog: d() {
    override fun a(permissions: Array<String>, activity: Activity) {
        AlertDialog.Builder(activity)
                .setTitle("权限申请提醒")
                .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n" + permissions.joinToString("\n"))
                .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> c(activity) })
                .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ -> a(activity) })
                .show()
    }
}
