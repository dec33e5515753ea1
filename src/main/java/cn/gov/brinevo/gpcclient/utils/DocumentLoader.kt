package cn.gov.brinevo.gpcclient.utils

import android.os.Handler
import android.os.Looper

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.File
import java.io.IOException

/**
 * Downloads url into filepath on OkHttp's thread, through a ".tmp" file renamed when complete.
 * The listener is called on the main thread; after cancel() it is not called any more.
 */
class DocumentLoader(private val url: String, private val filepath: String,
                     private val listener: DocumentLoadListener) {

    interface DocumentLoadListener {
        fun onStart()

        /** progress runs from 0 to 1; not called when the server gives no length. */
        fun onProgress(progress: Float)

        fun onSuccess(path: String?)

        fun onError(msg: String?)
    }

    companion object {
        private val client = OkHttpClient()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var call: Call? = null
    @Volatile
    private var canceled = false

    fun start() {
        post { listener.onStart() }
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            post { listener.onError(e.message) }
            return
        }
        val call = client.newCall(request)
        this.call = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post { listener.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it) }
                } catch (e: IOException) {
                    post { listener.onError(e.message) }
                }
            }
        })
    }

    fun cancel() {
        canceled = true
        call?.cancel()
    }

    private fun save(response: Response) {
        if (!response.isSuccessful) {
            post { listener.onError("HTTP ${response.code}") }
            return
        }
        val body = response.body!!
        val total = body.contentLength()
        val file = File(filepath)
        val temp = File("$filepath.tmp")
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                var read = input.read(buffer)
                while (read != -1) {
                    output.write(buffer, 0, read)
                    done += read
                    if (total > 0) {
                        val progress = done.toFloat() / total
                        post { listener.onProgress(progress) }
                    }
                    read = input.read(buffer)
                }
            }
        }
        if (!temp.renameTo(file)) {
            throw IOException("cannot rename $temp to $file")
        }
        post { listener.onSuccess(filepath) }
    }

    private fun post(action: () -> Unit) {
        handler.post {
            if (!canceled) {
                action()
            }
        }
    }
}
