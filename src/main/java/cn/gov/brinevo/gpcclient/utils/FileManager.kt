package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.os.Environment

import cn.gov.brinevo.gpcclient.GPCClientApp

import java.io.File
import java.security.MessageDigest

/**
 * Downloaded files live in the app's download folder, named by the MD5 hex of their URL and the
 * extension, so a URL always maps to the same file.
 */
object FileManager {

    fun isFileExist(url: String, ext: String?): Boolean {
        return File(getFilepath(url, ext)).exists()
    }

    fun getFilepath(url: String, ext: String?): String {
        return getFilepath(GPCClientApp.instance, url, ext)
    }

    /**
     * Starts downloading url into its file; name is only for display and does not name the file.
     */
    fun createLoader(context: Context, url: String, name: String?, ext: String?,
                     listener: DocumentLoader.DocumentLoadListener): DocumentLoader {
        val loader = DocumentLoader(url, getFilepath(context, url, ext), listener)
        loader.start()
        return loader
    }

    private fun getFilepath(context: Context, url: String, ext: String?): String {
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val hex = digest.joinToString("") { "%02x".format(it) }
        return File(folder, "$hex.$ext").absolutePath
    }
}
