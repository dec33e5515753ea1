/*
 * Parses the ImageInfo JSON from its extra, shows the name of the entry at index and loads that
 * entry's image on a background thread. A url containing a scheme separator is read from the
 * network, any other from a local file. The decoded bitmap is then set on the UI thread.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo

import com.google.gson.Gson

import java.io.File
import java.net.URL

/**
 * 图片预览：显示 ImageInfo 中 index 位置的图片及其名称
 */
class PreviewActivity : FragmentActivity() {

    companion object {
        fun start(context: Context, imageInfo: String) {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("IMAGE_INFO", imageInfo)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        val imageInfo = Gson().fromJson(intent.getStringExtra("IMAGE_INFO"), ImageInfo::class.java)
        // An index outside urls, or no urls at all, leaves the screen empty, because getOrNull
        // gives null and onCreate returns.
        val info = imageInfo.urls?.getOrNull(imageInfo.index) ?: return
        findViewById<TextView>(R.id.preview_name_tv).text = info.name
        val url = info.url ?: return
        val imageView = findViewById<ImageView>(R.id.preview_iv)
        Thread {
            val bitmap = try {
                (if (url.contains("://")) URL(url).openStream() else File(url).inputStream()).use {
                    BitmapFactory.decodeStream(it)
                }
            } catch (e: Exception) {
                // Any open or read failure yields null, as does data BitmapFactory cannot decode,
                // and the image view is then left without an image.
                null
            }
            // Views may only change on the main thread, so the result is posted back to it.
            runOnUiThread { imageView.setImageBitmap(bitmap) }
        }.start()
    }
}
