/*
 * Exercises the file calls a page makes through the main screen's web view. It covers downloading
 * from a local MockWebServer, previewing in DocumentActivity, downloading then previewing,
 * parameter checks and a refused storage permission. Each test starts MainActivity with write
 * permission granted. Failures answer -1 for a refused permission, -2 for a missing local file, -3
 * for a failed download and -4 for a parameter that is not a JSON object.
 */
@file:Suppress("DEPRECATION")

package cn.gov.brinevo.gpcclient.module.bridge

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.view.View
import cn.gov.brinevo.gpcclient.*
import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.MainActivity
import cn.gov.brinevo.gpcclient.utils.FileManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileApisTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private lateinit var main: MainActivity
    private val web get() = main.webView
    private fun url(name: String) = server.url("/files/$name").toString()
    /**
     * Builds the bridge parameter for a file name: its URL on the local server, the name, and the
     * extension after the first dot, so a.docx gives docx.
     */
    private fun file(name: String) = o("path" to url(name), "filename" to name, "ext" to name.substringAfter('.'))

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        main = startMain()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun downloadFileSavesItAndPreviewFileOpensDocument() {
        server.enqueue(MockResponse().setBody("report"))
        // The download completes on another thread, so jsWait waits for the answer, which names
        // the file.
        assertEquals("""{"code":0,"data":" a.docx 文件下载完成"}""", web.jsWait("downloadFile", file("a.docx")).toString())
        // The body is stored at the path FileManager derives from the URL and extension.
        assertEquals("report", File(FileManager.getFilepath(url("a.docx"), "docx")).readText())
        assertEquals("预览 a.docx 文件", web.js("previewFile", file("a.docx"))!!.getString("data"))
        // The preview starts DocumentActivity with the remote URL as FILE_DOWNLOAD_PATH.
        val doc = shadowOf(main).nextStartedActivity
        assertEquals(DocumentActivity::class.java.name to url("a.docx"), doc.component!!.className to doc.getStringExtra("FILE_DOWNLOAD_PATH"))
    }

    @Test
    fun failedDownloadAnswersMinus3() {
        server.enqueue(MockResponse().setResponseCode(404))
        val answer = web.jsWait("downloadFile", file("gone.pdf"))
        assertEquals(-3, answer.getInt("code"))
        // The message ends with the status of the failed response.
        assertTrue(answer.getString("msg").endsWith("HTTP 404"))
    }

    @Test
    fun downloadAndPreviewFileDownloadsThenShowsTip() {
        server.enqueue(MockResponse().setBody("pdf"))
        assertEquals("下载并预览 b.pdf 文件", web.js("downloadAndPreviewFile", file("b.pdf"))!!.getString("data"))
        val doc = Robolectric.buildActivity(DocumentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val tip = doc.findViewById<View>(R.id.disable_tips_tv)
        // Polls for about 5 s while the download finishes elsewhere, idling only as long as the
        // tip is hidden.
        for (i in 0..200) if (tip.visibility != View.VISIBLE) { idle(); Thread.sleep(25) }
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("pdf", File(FileManager.getFilepath(url("b.pdf"), "pdf")).readText())
    }

    @Test
    fun fileParamsAreChecked() {
        for (m in listOf("previewFile", "downloadFile", "downloadAndPreviewFile")) {
            // Each of the three calls answers -4 to a string parameter and rejects an empty path
            // by message.
            assertEquals(-4, web.js(m, "text")!!.getInt("code"))
            assertEquals("filepath is empty.", web.js(m, o("path" to "", "ext" to "pdf"))!!.getString("msg"))
        }
        // Previewing a file that was never stored answers -2.
        assertEquals(-2, web.js("previewFile", file("missing.pdf"))!!.getInt("code"))
        // An image extension is not downloaded; the call answers with an image-preview message
        // instead.
        assertEquals("图片预览.", web.js("downloadFile", file("c.png"))!!.getString("data"))
        // None of the calls above reached the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun storagePermissionRefusedAnswersMinus1() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        // With the permission denied, the call gets no answer yet because the permission request
        // is pending.
        assertNull(web.js("downloadFile", file("d.pdf")))
        // Refusing for good and tapping the dialog's negative button makes the bridge answer -1
        // through a later script.
        main.refuse(WRITE_EXTERNAL_STORAGE, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(-1, web.lastAnswer().getInt("code"))
        assertEquals(0, server.requestCount)
    }
}
