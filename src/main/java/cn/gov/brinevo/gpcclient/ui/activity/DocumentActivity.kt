/*
 * Shows or fetches one document described by its launch extras. Launcher.start packs name, type,
 * path, a preview flag and an operation ordinal into the intent, readArguments unpacks the same
 * keys, and initViews asks for storage-write permission before doing anything else. For the
 * PREVIEW operation the file must already be on disk, and FileManager resolves its path; any other
 * operation downloads it through a DocumentLoader, whose listener drives the progress spinner and
 * then either closes the screen or checks the file. When a file cannot be previewed, a tappable
 * tip offers to open it with another app.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.utils.ActivityUtils
import cn.gov.brinevo.gpcclient.utils.FileUtils
import cn.gov.brinevo.gpcclient.utils.IntentUtils
import cn.gov.brinevo.gpcclient.utils.PermissionUtils
import cn.gov.brinevo.gpcclient.utils.DocumentLoader
import cn.gov.brinevo.gpcclient.utils.FileManager
import java.util.Locale

class DocumentActivity : BaseActivity() {

    private var fileName: String? = null
    private var fileType: String? = null
    private var documentLoader: DocumentLoader? = null
    /**
     * Defaults to BOTH, which takes the download branch in initViews.
     */
    private var operationType = Type.BOTH.ordinal
    private var filepath = ""
    /**
     * When false, a successful download closes the activity instead of checking the file for
     * preview.
     */
    private var previewFile = false

    companion object Launcher {
        /**
         * The bundle keys here must match those read in readArguments, and the Type travels as its
         * ordinal.
         */
        fun start(context: Context, downloadPath: String?, fileName: String?,
                  fileType: String?, previewFile: Boolean, operationType: Type) {
            val bundle = Bundle()
            bundle.putString("FILE_NAME", fileName)
            bundle.putString("FILE_TYPE", fileType)
            bundle.putString("FILE_DOWNLOAD_PATH", downloadPath)
            bundle.putBoolean("PREVIEW_FILE", previewFile)
            bundle.putInt("FILE_OPERATION_TYPE", operationType.ordinal)
            val intent = Intent(context, DocumentActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a download that is still running; onSuccess also checks that the activity is
        // active before it touches views.
        documentLoader?.cancel()
    }

    private fun showUnsupportedTips(filePath: String) {
        val tipsTv = findViewById<TextView>(R.id.disable_tips_tv)
        tipsTv.visibility = View.VISIBLE
        // The resource string is a format pattern that takes two text pieces, and the result is
        // parsed as HTML so the tip can carry markup.
        val disableTipsHtml = String.format(Locale.getDefault(), resources.getString(R.string.not_support_tips),
                "很抱歉，该文件格式不支持预览，是否尝试用", "系统应用程序打开?")
        tipsTv.text = Html.fromHtml(disableTipsHtml)
        tipsTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null intent means the tap does nothing; resolveActivity keeps the code from
                // starting an intent that no installed app handles, which would throw
                // ActivityNotFoundException.
                val intent = IntentUtils.createViewIntent(this@DocumentActivity, filePath) ?: return
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        })
    }

    override fun readArguments(bundle: Bundle) {
        fileName = bundle.getString("FILE_NAME")
        fileType = bundle.getString("FILE_TYPE")
        // getInt yields 0 when the key is absent.
        operationType = bundle.getInt("FILE_OPERATION_TYPE")
        previewFile = bundle.getBoolean("PREVIEW_FILE")
        filepath = bundle.getString("FILE_DOWNLOAD_PATH").toString()
    }

    override fun initViews() {
        val headerTitleTV = findViewById<TextView>(R.id.header_title_tv)
        headerTitleTV.text = fileName ?: ""

        val backTV = findViewById<View>(R.id.back_tv)
        backTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // All loading waits for the write-storage permission, and a denial shows a toast and
        // closes the screen.
        PermissionUtils.requestPermission(this, object : PermissionUtils.PermissionCallback {
            override fun onResult(allowed: Boolean) {
                if (allowed) {
                    // PREVIEW works only on a file already on disk: a missing file closes the
                    // screen, otherwise the stored path is replaced by the one FileManager
                    // resolves from path and type. Every other operation starts a download.
                    if (operationType == Type.PREVIEW.ordinal) {
                        if (!FileManager.isFileExist(filepath, fileType)) {
                            Toast.makeText(this@DocumentActivity, "文件不存在", Toast.LENGTH_SHORT).show()
                            finish()
                            return
                        }
                        filepath = FileManager.getFilepath(filepath, fileType!!)
                        if (!canPreview(filepath)) {
                            showUnsupportedTips(filepath)
                        }
                    } else {
                        loadDocument(filepath, fileName, fileType, previewFile)
                    }
                } else {
                    Toast.makeText(this@DocumentActivity, "没有权限", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The loader is kept in documentLoader so onDestroy can cancel it. Callbacks toggle the
     * spin_kit view through nullable lookups, so a layout without that view does not crash.
     */
    private fun loadDocument(url: String, fileName: String?, extensionName: String?, previewFile: Boolean) {
        val listener = object : DocumentLoader.DocumentLoadListener {
            override fun onStart() {
                val progressBar: View? = findViewById(R.id.spin_kit)
                progressBar?.visibility = View.VISIBLE
            }

            override fun onProgress(progress: Float) {
            }

            override fun onSuccess(filePath: String?) {
                if (!ActivityUtils.isActive(this@DocumentActivity)) {
                    return
                }
                val progressBar: View? = findViewById(R.id.spin_kit)
                progressBar?.visibility = View.GONE

                // Download-only launches end here, and the screen closes once the file is saved.
                if (!previewFile) {
                    finish()
                    return
                }

                if (!FileUtils.isFileExist(filePath)) {
                    Toast.makeText(this@DocumentActivity, "文件不存在", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!canPreview(filePath!!)) {
                    showUnsupportedTips(filePath)
                }
            }

            // Errors hide the spinner and show the message but leave the screen open.
            override fun onError(error: String?) {
                val progressBar: View? = findViewById(R.id.spin_kit)
                progressBar?.visibility = View.GONE
                Toast.makeText(this@DocumentActivity, error.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        documentLoader = FileManager.createLoader(this, url, fileName, extensionName, listener)
    }

    private fun canPreview(documentPath: String) = false

}
