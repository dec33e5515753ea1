// Stand-in for the photo picker library: opens the system's image picker through a headless fragment,
// copies the picked image into the cache dir and answers its path (null when nothing was picked).
@file:Suppress("DEPRECATION")

package com.cai.android.photo

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.MimeTypeMap
import java.io.File

object PhotoPicker {
    private const val TAG = "photo_picker"
    private const val REQUEST_CODE = 0x9A1

    fun pick(context: Context, callback: PhotoCallback<String>) {
        val activity = context as Activity
        activity.runOnUiThread {
            val fragment = PickFragment()
            fragment.callback = callback
            activity.fragmentManager.beginTransaction().add(fragment, TAG).commit()
        }
    }

    class PickFragment : Fragment() {
        internal var callback: PhotoCallback<String>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) {
                fragmentManager.beginTransaction().remove(this).commit()
            } else {
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE)
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_CODE) {
                return
            }
            val uri = data?.data
            val path = if (resultCode == Activity.RESULT_OK && uri != null) copyToCache(uri) else null
            fragmentManager.beginTransaction().remove(this).commit()
            callback?.onResult(path)
        }

        private fun copyToCache(uri: android.net.Uri): String? = try {
            val resolver = activity.contentResolver
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
            val file = File(activity.cacheDir, "picked_${System.currentTimeMillis()}.$ext")
            resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
