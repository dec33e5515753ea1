package cn.gov.brinevo.gpcclient.utils

import java.io.File

object FileUtils {

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    fun isImage(ext: String?): Boolean = ext != null && ext.lowercase() in IMAGE_EXTENSIONS
}
