/*
 * Exposes native functions to JavaScript running in a DSBridge DWebView. Each @JavascriptInterface
 * method takes the argument passed from JS and a CompletionHandler, and answers through onSuccess
 * or onFailed. Replies are JSONObjects shaped {code, data} on success or {code, msg} on failure.
 * Success is usually 0; the negative codes include -4 for a bad argument, -1 for a refused
 * permission, -3 for a failure or cancel and -2 for a missing file. File calls go through
 * checkPermissionAndParam, which validates the path and obtains storage permission before running
 * its lambda. Other calls forward to app singletons such as Settings, DeviceUtils and ShareHelper,
 * or send local broadcasts for the hosting screens to handle.
 */
package cn.gov.brinevo.gpcclient.module.bridge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo
import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.PreviewActivity
import cn.gov.brinevo.gpcclient.ui.activity.ScanActivity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import cn.gov.brinevo.gpcclient.ui.activity.MainActivity
import cn.gov.brinevo.gpcclient.utils.ActivityStack
import cn.gov.brinevo.gpcclient.utils.ActivityUtils
import cn.gov.brinevo.gpcclient.utils.ClipboardUtils
import cn.gov.brinevo.gpcclient.utils.DeviceUtils
import cn.gov.brinevo.gpcclient.utils.FileUtils
import cn.gov.brinevo.gpcclient.utils.NetUtils
import com.cai.android.photo.PhotoCallback
import com.cai.android.photo.PhotoPicker
import com.google.gson.Gson
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.d
import com.mob.MobSDK
import com.mob.PrivacyPolicy
import org.json.JSONException
import org.json.JSONObject
import cn.gov.brinevo.gpcclient.utils.ActivityResultHelper
import cn.gov.brinevo.gpcclient.utils.DocumentLoader
import cn.gov.brinevo.gpcclient.utils.FileManager
import com.google.zxing.integration.android.IntentIntegrator
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.ShareCallback
import cn.gov.brinevo.gpcclient.utils.ShareHelper
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * App JSBridge
 *
 * 1. Perform interactions between native and JavaScript.
 *
 * api:
 * 1. exitApp
 * 2. setNativeData
 * 3. getNativeData
 * 4. removeNativeData
 * 5. pickImage
 * 6. previewPicture
 * 7. previewFile
 * 8. downloadAndPreviewFile
 * 9. downloadFile
 * 10. uploadFile
 * 11. copy
 * 12. scanQR
 * 13. isInApp
 * 14. getNetInfo
 * 15. getMobTecPrivacyPolicy
 * 16. getDeviceInfo
 * 17. openBrowser
 * 18. openH5Page
 * 19. share
 * 20. queryFilesStatus
 * 21. switchTab
 * 22. enterIMMessagesScene
 * 23. enterIMSessionScene
 * 24. finishTopActivity
 * 25. queryIMMessageStatus
 * 26. getLoginInfo
 *
 */
class ZcyJSBridge(private val webView: DWebView) {

    /**
     * Calls the app manager's exit without completing the handler, so JS gets no reply from this
     * call.
     */
    @JavascriptInterface
    @Keep
    fun exitApp(param: Any, completionHandler: CompletionHandler<Any?>) {
        GPCClientApp.appManager().exit()
    }


    @JavascriptInterface
    @Keep
    fun setNativeData(param: Any, completionHandler: CompletionHandler<Any?>) {
        // Stores value under key through Settings and echoes the value back as data. optString
        // turns a missing field into an empty string, not null.
        if (param is JSONObject) {
            val key = param.optString("key")
            val value = param.optString("value")

            Settings.setNativeData(webView.context, key, value)

            onSuccess(completionHandler, 0, value)
        } else {
            onFailed(completionHandler, -4, "param format must be JSONObject")
        }
    }

    @JavascriptInterface
    @Keep
    fun getNativeData(param: Any, completionHandler: CompletionHandler<Any?>) {
        if (param is JSONObject) {
            val key = param.optString("key")
            // Whatever Settings returns for the key is sent back unchanged as data.
            val value: String = Settings.getNativeData(webView.context, key)

            onSuccess(completionHandler, 0, value)
        } else {
            onFailed(completionHandler, -4, "param format must be JSONObject")
        }
    }

    @JavascriptInterface
    @Keep
    fun removeNativeData(param: Any, completionHandler: CompletionHandler<Any?>) {
        if (param is JSONObject) {
            val key = param.optString("key")

            // Passes null as the value, then reads the key back so the reply carries whatever
            // Settings now holds for it.
            Settings.setNativeData(webView.context, key, null)
            val value: String = Settings.getNativeData(webView.context, key)

            onSuccess(completionHandler, 0, value)
        } else {
            onFailed(completionHandler, -4, "param format must be JSONObject")
        }
    }

    @JavascriptInterface
    @Keep
    fun pickImage(msg: Any, completionHandler: CompletionHandler<Any?>) {
        // Returns without replying when the hosting activity is not active; the same early return
        // appears in several calls below.
        if(!isActivityActive()) {
            return
        }
        // Both storage and camera permission are requested together. The lambda below receives a
        // single granted flag for the pair.
        val checker = EasyPermissions.f.a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        checker.a{ granted ->
            if(granted) {
                // Checked again because the activity may have gone away while the permission
                // prompt was showing.
                if (isActivityActive()) {
                    PhotoPicker.pick(webView.context, object : PhotoCallback<String> {
                        override fun onResult(result: String?) {
                            if (!TextUtils.isEmpty(result)) {
                                // TextUtils.isEmpty is true for null, so reaching this branch
                                // means result is non-null and the !! holds.
                                completionHandler.complete(createSuccessResponse(0, result!!))
                            } else {
                                completionHandler.complete(createFailedResponse(-3, "未选择图片"))
                            }
                        }
                    })
                }
            } else {
                completionHandler.complete(createFailedResponse(-1, "权限申请失败"))
            }
        }
        checker.a(PermissionSettingsDialog())
        // webView.context must be an Activity here, otherwise the cast throws ClassCastException.
        checker.a(webView.context as Activity)
    }

    @JavascriptInterface
    @Keep
    @Throws(JSONException::class)
    fun previewPicture(param: Any, completionHandler: CompletionHandler<Any?>) {
        if(!isActivityActive()) {
            return
        }
        // 校验参数
        val jsonParam = param as? JSONObject
        // Expects {urls:[...], index:n}. The selected entry is used only to build the reply text;
        // PreviewActivity receives the whole JSON string unchanged.
        if (jsonParam == null) {
            onFailed(completionHandler, -4, "param format must be JSONObject")
            return
        }

        val urls = jsonParam.optJSONArray("urls")
        var name: String? = null
        if (urls != null) {
            // optInt gives 0 when index is missing. JSONArray.get throws JSONException when the
            // index is outside the array, which is why the method declares @Throws. Example:
            // {urls:[{name:"a.png"}], index:0} names "a.png", and a non-object entry is named
            // "unknown".
            val item = urls[jsonParam.optInt("index")]
            if (item != null) {
                name = if (item is JSONObject) {
                    item.optString("name")
                } else {
                    "unknown"
                }
            }
        }
        // The reply is sent before the activity starts. When urls is absent, name stays null and
        // the text ends in "null".
        onSuccess(completionHandler, 0, "正在预览 $name")
        PreviewActivity.start(webView.context, param.toString())
    }

    @JavascriptInterface
    @Keep
    fun previewFile(param: Any, completionHandler: CompletionHandler<Any?>) {
        this.checkPermissionAndParam(param, completionHandler) {
            // Images are sent to the picture viewer and replied to by pictureInterceptor. The
            // return skips the local-file branch below.
            if (pictureInterceptor(param, completionHandler)) {
                return@checkPermissionAndParam
            }
            // The cast holds because checkPermissionAndParam runs this lambda only after
            // confirming param is a JSONObject.
            val jsonParam = param as JSONObject
            val path = jsonParam.optString("path")
            val onlineFilename = jsonParam.optString("filename")
            // Preview mode opens only a file that FileManager already finds for path and ext.
            // Otherwise the call replies -2 with the filename.
            if (FileManager.isFileExist(path, jsonParam.optString("ext"))) {
                onSuccess(completionHandler, 0, "预览 $onlineFilename 文件")
                DocumentActivity.start(webView.context, jsonParam.optString("path"), onlineFilename,
                        jsonParam.optString("ext"), true, Type.PREVIEW)
            } else {
                onFailed(completionHandler, -2, "${onlineFilename}不存在")
            }
        }
    }


    /**
     * 校验参数与权限
     */
    private fun checkPermissionAndParam(param: Any?, handler: CompletionHandler<Any?>, callback: (() -> Unit)?) {
        // errorCode starts at -3, but both branches that set msg also set -4, so a validation
        // failure here always replies -4. Validation runs before the activity check: a bad
        // argument is answered even for an inactive activity, while an inactive activity with a
        // good argument gets no reply.
        var errorCode = -3
        var msg: String? = null
        if (param !is JSONObject) {
            errorCode = -4
            msg = "param format must be JSONObject"
        } else {
            if (TextUtils.isEmpty(param.optString("path"))) {
                errorCode = -4
                msg = "filepath is empty."
            }
        }

        if (msg != null) {
            onFailed(handler, errorCode, msg)
            return
        }

        if (!isActivityActive()) {
            return
        }

        // Only storage permission is requested. The callback runs only when it is granted; a
        // refusal replies -1.
        val checker: EasyPermissions = EasyPermissions.f.a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        checker.a { granted ->
            if (granted) {
                // If callback is null, a granted permission leads to no reply.
                callback?.invoke()
            } else {
                onFailed(handler, -1, "权限申请失败")
            }
        }
        // This inline dialog plays the same role as PermissionSettingsDialog, but its message does
        // not append the permission names.
        checker.a(object: d() {
            override fun a(permissions: Array<String>, activity: Activity) {
                AlertDialog.Builder(webView.context)
                        .setTitle("权限申请提醒")
                        .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> c(activity) })
                        .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ -> a(activity) })
                        .show()
            }
        })
        checker.a(webView.context as Activity)
    }

    /** 拦截预览图片，开放给前端即时预览功能 */
    private fun pictureInterceptor(param: Any?, completionHandler: CompletionHandler<Any?>): Boolean {
        // When ext is an image type, the method replies first and then opens PreviewActivity with
        // a one-entry ImageInfo at index 0. That entry holds filename as name and path as url,
        // serialized with Gson. It returns true so the caller stops; for any other input it
        // returns false and sends nothing.
        if (param is JSONObject) {
            val ext = param.optString("ext")
            val path = param.optString("path")
            val onlineFilename = param.optString("filename")
            if (FileUtils.isImage(ext)) {
                val imageInfo = ImageInfo().apply {
                    this.index = 0
                }
                imageInfo.urls = listOf(ImageInfo.Info().apply {
                    this.name = onlineFilename
                    this.url = path
                })
                onSuccess(completionHandler, 0, "正在预览 $onlineFilename")
                // true is still returned when the activity is inactive, because the reply has
                // already been sent.
                if (isActivityActive()) {
                    PreviewActivity.start(webView.context, Gson().toJson(imageInfo))
                }
                return true
            }
        }
        return false
    }

    private fun isImage(param: Any?): Boolean {
        if (param is JSONObject) {
            // Decides only on the ext field, using the same FileUtils.isImage test as
            // pictureInterceptor.
            return FileUtils.isImage(param.optString("ext"))
        }
        return false
    }


    @JavascriptInterface
    @Keep
    fun downloadAndPreviewFile(param: Any, completionHandler: CompletionHandler<Any?>) {
        // Unlike previewFile, no local-file check is made: DocumentActivity is started in BOTH
        // mode, and success is replied before it opens.
        this.checkPermissionAndParam(param, completionHandler) {
            val jsonParam = param as JSONObject
            val filename = jsonParam.optString("filename")
            onSuccess(completionHandler, 0, "下载并预览 $filename 文件")
            DocumentActivity.start(webView.context, jsonParam.optString("path"), filename, jsonParam.optString(
                    "ext"),
                    true, Type.BOTH)
        }
    }

    @JavascriptInterface
    @Keep
    fun downloadFile(param: Any, completionHandler: CompletionHandler<Any?>) {
        // An image argument is answered with success at once, and no download or permission
        // request happens.
        if(isImage(param)) {
            onSuccess(completionHandler, 0, "图片预览.")
        } else {
            this.checkPermissionAndParam(param, completionHandler) {
                val jsonParam = param as JSONObject
                val filename = jsonParam.optString("filename")
                if (isActivityActive()) {
                    // FileManager.createLoader receives path, filename and ext. Only the loader's
                    // error and success events produce a reply; start and progress are ignored.
                    FileManager.createLoader(webView.context, jsonParam.optString("path"), filename,
                            jsonParam.optString("ext"), object : DocumentLoader.DocumentLoadListener {
                        override fun onStart() {
                        }

                        override fun onProgress(progress: Float) {
                        }

                        override fun onError(msg: String?) {
                            // The qualified receiver is needed because this listener declares its
                            // own onSuccess(path), which would otherwise shadow the bridge's
                            // helper inside the object.
                            this@ZcyJSBridge.onFailed(completionHandler, -3, "${filename} 文件下载失败, $msg")
                        }

                        override fun onSuccess(path: String?) {
                            // The success reply carries only a message with the filename; the
                            // local path given to the listener is not sent to JS.
                            this@ZcyJSBridge.onSuccess(completionHandler, 0, " ${filename} 文件下载完成")
                        }
                    })
                }
            }
        }

    }

    /**
     * （暂未实现）
     */
    @JavascriptInterface
    @Keep
    fun uploadFile(param: Any, completionHandler: CompletionHandler<Any?>) {
        onSuccess(completionHandler, 0, "接口暂时未实现。")
    }

    @JavascriptInterface
    @Keep
    fun copy(param: Any, completionHandler: CompletionHandler<Any?>) {
        // A missing label or text is copied as an empty string. The reply quotes the copied text.
        val jsonParam = paramValidator(param, completionHandler) ?: return
        val label = jsonParam.optString("label")
        val text = jsonParam.optString("text")
        ClipboardUtils.copy(webView.context, label, text)

        onSuccess(completionHandler, 0, "复制${text}成功")
    }

    @JavascriptInterface
    @Keep
    fun scanQR(param: Any, completionHandler: CompletionHandler<Any?>) {
        if(!isActivityActive()) {
            return
        }
        // Only camera permission is needed for scanning.
        val checker: EasyPermissions = EasyPermissions.f.a(Manifest.permission.CAMERA)
        checker.a { granted ->
            if (granted) {
                if (isActivityActive()) {
                    // Posted to the main looper so the scan activity is launched and its
                    // transition set on the UI thread.
                    Handler(Looper.getMainLooper()).post{
                        // Here the context must be a FragmentActivity, which is a narrower
                        // requirement than isActivityActive's Activity cast.
                        val activity = webView.context as FragmentActivity
                        val integrator = IntentIntegrator(activity)
                        integrator.setCaptureActivity(ScanActivity::class.java)
                        val intent = integrator.createScanIntent()
                        // The result lambda reports the scanned contents as data with code 0. A
                        // parsed result with null contents replies -3 as a cancel. A null parse
                        // result replies -3 as an error.
                        ActivityResultHelper.startActivityForResult(activity, intent, IntentIntegrator.REQUEST_CODE) { requestCode, resultCode, data ->
                            val barCodeResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                            if (barCodeResult != null) {
                                if (barCodeResult.contents != null) {
                                    val content = barCodeResult.contents
                                    onSuccess(completionHandler, 0, content)
                                } else {
                                    onFailed(completionHandler, -3, "二维码扫描取消")
                                }
                            } else {
                                onFailed(completionHandler, -3, "二维码扫描异常")
                            }
                        }
                        // Applies a fade transition to the scan screen launched just above.
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            } else {
                onFailed(completionHandler, -1, "权限申请失败")
            }
        }
        // This dialog offers a go-to-settings button rather than listing the refused permission.
        checker.a(object: d() {
            override fun a(permissions: Array<String>, activity: Activity) {
                AlertDialog.Builder(webView.context)
                        .setTitle("权限申请提醒")
                        .setMessage("您可以在手机'设置'中开启访问权限\n")
                        .setPositiveButton("去设置", DialogInterface.OnClickListener { _, _ -> c(activity) })
                        .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ -> a(activity) })
                        .show()
            }
        })
        checker.a(webView.context as Activity)
    }

    @JavascriptInterface
    @Keep
    fun isInApp(param: Any, completionHandler: CompletionHandler<Any?>) {
        // Always replies the string "true" with code 0; the argument is not examined.
        onSuccess(completionHandler, 0, "true")
    }

    @JavascriptInterface
    @Keep
    fun getNetInfo(param: Any, completionHandler: CompletionHandler<Any?>) {
        // The network state value from NetUtils is passed through as data without change.
        val networkState = NetUtils.getNetworkState(webView.context)
        onSuccess(completionHandler, 0, networkState)
    }

    @JavascriptInterface
    @Keep
    fun getMobTecPrivacyPolicy(param: Any, completionHandler: CompletionHandler<Any?>) {
        val jsonParam: JSONObject = paramValidator(param, completionHandler) ?: return

        val type = jsonParam.optString("type")  // 隐私协议类型：url，txt
        // "url" maps to 1 and "txt" maps to 2. Any other value, including a missing type, falls
        // back to 1.
        val policyType : Int = when (type) {
            "url" -> {
                1
            }
            "txt" -> {
                2
            }
            else -> {
                1
            }
        }

        MobSDK.getPrivacyPolicyAsync(policyType, object: PrivacyPolicy.OnPolicyListener {
            override fun onComplete(policy: PrivacyPolicy?) {
                // Success here is replied with code 1. If policy is null, the null-safe chain
                // yields null, and toString turns that into the text "null".
                onSuccess(completionHandler, 1, policy?.content.toString())
            }

            override fun onFailure(error: Throwable?) {
                onFailed(completionHandler, -3, "error: ${error?.message}")
            }
        })
    }

    @JavascriptInterface
    @Keep
    fun getDeviceInfo(param: Any, completionHandler: CompletionHandler<Any?>) {
        // Each field goes through safelyPut, so a value that JSONObject.put rejects is left out
        // and the remaining fields are still sent.
        val data = JSONObject()
        val context = webView.context
        data.safelyPut("mc", "1")
        data.safelyPut("platform", "Android")
        data.safelyPut("systemName", "Android")
        data.safelyPut("version", DeviceUtils.systemVersion())
        data.safelyPut("appVersion", DeviceUtils.appVersion(context))
        data.safelyPut("deviceId", DeviceUtils.deviceId(context))
        // Built as width*height, for example 1080*2340.
        data.safelyPut("screenPixel",
                "${DeviceUtils.screenWidth(context)}*${DeviceUtils.screenHeight(context)}")
        data.safelyPut("density", DeviceUtils.density(context))
        data.safelyPut("manufacturer", DeviceUtils.manufacturer()) //制造商
        data.safelyPut("phoneType", DeviceUtils.phoneType()) // 手机类型
        data.safelyPut("brand", DeviceUtils.brand())  // 厂商
        data.safelyPut("model", DeviceUtils.model()) // 型号
        data.safelyPut("board", DeviceUtils.board())
        data.safelyPut("fingerprint", DeviceUtils.fingerprint())
        data.safelyPut("hardware", DeviceUtils.hardware())
        data.safelyPut("host", DeviceUtils.host())
        data.safelyPut("sdk", DeviceUtils.sdkVersion())
        // The reply's data is a nested JSONObject, not a string.
        onSuccess(completionHandler, 0, data)
    }

    @JavascriptInterface
    @Keep
    fun openBrowser(param: Any, completionHandler: CompletionHandler<Any?>) {
        if(!isActivityActive()) {
            return
        }
        // The URL is handed to an ACTION_VIEW intent, so the system picks the app that opens it.
        // An empty url replies -4.
        if (param is JSONObject) {
            val url = param.optString("url")
            if (!TextUtils.isEmpty(url)) {
                val context = webView.context
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                onSuccess(completionHandler, 0, "正在打开$url")
            } else {
                onFailed(completionHandler, -4, "url cannot be empty.")
            }
        } else {
            onFailed(completionHandler, -4, "param format must be JSONObject")
        }
    }

    @JavascriptInterface
    @Keep
    fun openH5Page(param: Any, completionHandler: CompletionHandler<Any?>) {
        if(!isActivityActive()) {
            return
        }
        if (param is JSONObject) {
            // The URL is not checked for emptiness. The reply is sent before H5Activity starts.
            onSuccess(completionHandler, 0, "正在打开${param.optString("title")}")
            H5Activity.start(webView.context, param.optString("url"), param.optString("title"))
        } else {
            onFailed(completionHandler, -4, "param format must be JSONObject")
        }
    }

    @JavascriptInterface
    @Keep
    fun share(param: Any, completionHandler: CompletionHandler<Any?>) {
        val jsonParam = paramValidator(param, completionHandler) ?: return
        // ShareHelper's result code decides the reply: a negative code becomes a failure with that
        // code and message, and any other code becomes a success with them.
        ShareHelper.share(jsonParam, object: ShareCallback {
            override fun onResult(code: Int, msg: String) {
                if (code < 0) {
                    onFailed(completionHandler, code, msg)
                } else {
                    onSuccess(completionHandler, code, msg)
                }
            }
        })
    }

    @JavascriptInterface
    @Keep
    fun queryFilesStatus(param: Any, completionHandler: CompletionHandler<Any?>) {
        if (param is JSONObject) {
            // Each comma-separated name is only logged; the reply text is fixed regardless of the
            // input.
            val files = param.optString("files")
            files?.split(",")?.forEach {
                Log.i("File", it)
            }
            onSuccess(completionHandler, 0, "接口暂时未实现。")
        } else {
            onFailed(completionHandler, -4, "param format must be JSONObject")
        }
    }


    @JavascriptInterface
    @Keep
    fun switchTab(param: Any, completionHandler: CompletionHandler<Any?>) {
        val jsonParam = paramValidator(param, completionHandler) ?: return
        Log.i(">>>>>>bridge", ">>>>>>")
        // The tab change happens in whatever receiver listens for the local "TAB_INDEX" action.
        // The name field is passed along as the string extra "arguments".
        val intent = Intent("TAB_INDEX")
        intent.putExtra("arguments", jsonParam.optString("name"))
        LocalBroadcastManager.getInstance(webView.context).sendBroadcast(intent)

        // The reply text is the same whichever tab name was sent.
        onSuccess(completionHandler, 0, "切换到首页.")
    }


    /**
     * 进入消息中心
     */
    @JavascriptInterface
    @Keep
    fun enterIMMessagesScene(param: Any, completionHandler: CompletionHandler<Any?>) {
        // The argument is only validated as a JSONObject; the broadcast carries no extras.
        paramValidator(param, completionHandler) ?: return
        LocalBroadcastManager.getInstance(webView.context).sendBroadcast(Intent("ENTER_IM_MESSAGE_PAGE_ACTION"))

        onSuccess(completionHandler, 0, "finish success")
    }

    /**
     * 进入IM会话
     */
    @JavascriptInterface
    @Keep
    fun enterIMSessionScene(param: Any, completionHandler: CompletionHandler<Any?>) {
        paramValidator(param, completionHandler) ?: return

        val intent = Intent("ENTER_IM_SESSION_SCENE_ACTION")
        // The whole argument object is forwarded as its JSON text in the "arguments" extra,
        // leaving parsing to the receiver.
        intent.putExtra("arguments", param.toString())

        LocalBroadcastManager.getInstance(webView.context).sendBroadcast(intent)

        onSuccess(completionHandler, 0, "finish success")
    }

    /**
     * 关闭最上层的webview/页面
     */
    @JavascriptInterface
    @Keep
    fun finishTopActivity(param: Any, completionHandler: CompletionHandler<Any?>) {
        paramValidator(param, completionHandler) ?: return
        // If the top page is MainActivity, a local "BACK" broadcast is sent instead of finishing
        // it. Any other page is finished through the app manager, and an empty stack does nothing.
        // A valid argument is replied to with success in all three cases.
        val currentPage = ActivityStack.currentActivity()
        if (null != currentPage) {
            if (currentPage is MainActivity) {
                val intent = Intent("BACK")
                LocalBroadcastManager.getInstance(webView.context).sendBroadcast(intent)
            } else {
                GPCClientApp.appManager().finishCurrent()
            }
        }
        onSuccess(completionHandler, 0, "finish success")
    }


    /**
     * 通知IM查询当前IM消息状态
     */
    @JavascriptInterface
    @Keep
    fun queryIMMessageStatus(param: Any, completionHandler: CompletionHandler<Any?>) {
        // The reply only confirms the broadcast was sent; any status result has to reach JS by
        // some other path.
        paramValidator(param, completionHandler) ?: return
        LocalBroadcastManager.getInstance(webView.context).sendBroadcast(Intent("IM_MESSAGE_STATUS_ACTION"))
        onSuccess(completionHandler, 0, "process query request.")
    }


    /**
     * 获取登录信息
     */
    @JavascriptInterface
    @Keep
    fun getLoginInfo(param: Any, completionHandler: CompletionHandler<Any?>) {
        // No argument check is made; the stored login info is returned as data.
        val loginfo = Settings.getLoginInfo(webView.context)
        onSuccess(completionHandler, 0, loginfo)
    }



    /******-----private section-----******/
    private fun paramValidator(param: Any?, handler: CompletionHandler<Any?>) : JSONObject? {
        // Returns param as a JSONObject, or replies -4 and returns null, so callers can write
        // paramValidator(...) ?: return.
        return if(param !is JSONObject) {
            onFailed(handler, -4, "param format must be JSONObject")
            null
        } else {
            param
        }
    }

    private fun parseJSONObject(param: Any?) : JSONObject? {
        // Only a String argument is parsed; anything else yields null.
        return if(param is String) {
            toJSONObject(param)
        } else {
            null
        }
    }

    private fun onSuccess(completionHandler: CompletionHandler<Any?>, code: Int, result: Any) {
        // Wraps result as {code, data} and completes the handler with it.
        completionHandler.complete(createSuccessResponse(code, result))
    }

    private fun onFailed(completionHandler: CompletionHandler<Any?>, code: Int, msg: String) {
        // Wraps msg as {code, msg} and completes the handler with it.
        completionHandler.complete(createFailedResponse(code, msg))
    }

    private fun isActivityActive(): Boolean {
        // Requires webView.context to be an Activity; the cast throws otherwise.
        return ActivityUtils.isActive(webView.context as Activity)
    }

    /**
     * Text that is not valid JSON prints its stack trace and yields null instead of throwing.
     */
    private fun toJSONObject(param: String): JSONObject? = try {
        JSONObject(param)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }


    /**
     * Swallows any exception from put, such as the JSONException org.json raises for non-finite
     * numbers, so one bad field cannot abort building a reply.
     */
    private fun JSONObject.safelyPut(key: String, any: Any) {
        try {
            this.put(key, any)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: createFailedResponse(-4, "url cannot be empty.") gives {"code":-4,"msg":"url cannot
     * be empty."}.
     */
    private fun createFailedResponse(code: Int, msg: String): Any =
            JSONObject().apply {
                this.safelyPut("code", code)
                this.safelyPut("msg", msg)
            }

    /**
     * data may be a String or a nested JSONObject, as in getDeviceInfo; put stores it as given
     * under "data".
     */
    private fun createSuccessResponse(code: Int, any: Any): Any =
            JSONObject().apply {
                this.safelyPut("code", code)
                this.safelyPut("data", any)
            }

}
