/*
 * Opens DocumentActivity the way callers do, through DocumentActivity.start from a host activity.
 * It then builds the started screen from the recorded intent and checks the preview, download and
 * permission paths. The local copy of a file lives at FileManager.getFilepath(url, ext), so tests
 * write to or read that path to set up or check it. Downloads come from a MockWebServer, which
 * serves its queued answers in order, one per request.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.Manifest
import android.app.Activity
import android.content.*
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import cn.gov.brinevo.gpcclient.*
import cn.gov.brinevo.gpcclient.utils.FileManager
import com.haoge.easyandroid.easy.EasyPermissions
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = "https://m.procurement.example/files/a.docx"

    private fun open(url: String, type: Type, preview: Boolean = false, grant: Boolean = true): DocumentActivity {
        // Without this grant the screen asks through EasyPermissions, which the refused-permission
        // test answers by hand.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The name, the extension and the host are fixed; only the url, type and preview flag vary
        // from test to test.
        DocumentActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), url, "a.docx", "docx", preview, type)
        // start only records an intent, so the screen is built from that intent and set up, and
        // pending work is then allowed to run.
        val document = Robolectric.buildActivity(DocumentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        return document
    }

    private fun DocumentActivity.tip() = findViewById<TextView>(R.id.disable_tips_tv)

    @Test
    fun previewOfExistingFileShowsTipWhoseTapOpensViewer() {
        // Writes a small file where the screen looks for the local copy, so preview finds it
        // without any download.
        File(FileManager.getFilepath(url, "docx")).apply { parentFile?.mkdirs() }.writeText("a")
        val document = open(url, Type.PREVIEW)
        assertEquals(View.VISIBLE, document.tip().visibility)
        assertEquals("很抱歉，该文件格式不支持预览，是否尝试用系统应用程序打开?", document.tip().text.toString())
        // No installed activity can view the file yet, so the tap starts nothing.
        document.tip().performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        val viewer = ComponentName("viewer", "viewer.View")
        val pm = shadowOf(app.packageManager)
        // Registers an activity that takes VIEW for content URIs of any type, which gives the tap
        // a target.
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataType("*/*")
        })
        document.tip().performClick()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The file is handed over as a content URI of the app's FileProvider, not as a file path.
        assertTrue(view.data.toString().startsWith("content://cn.gov.brinevo.gpcclient.fileprovider/"))
    }

    @Test
    fun previewOfMissingFileClosesWithToast() {
        // No local file exists for this url, so preview alone cannot go on.
        val document = open("https://m.procurement.example/files/missing.docx", Type.PREVIEW)
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(document.isFinishing)
    }

    @Test
    fun downloadSavesFileThenClosesOrShowsTip() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("report"))
            server.enqueue(MockResponse().setBody("report"))
            server.enqueue(MockResponse().setResponseCode(404))
            val link = server.url("/files/a.docx").toString()
            val closing = open(link, Type.DOWNLOAD)
            // A plain download closes the screen once the file is saved.
            idleUntil { closing.isFinishing }
            assertEquals("report", File(FileManager.getFilepath(link, "docx")).readText())
            // BOTH with preview set downloads again, then shows the tip and stays open.
            val previewing = open(link, Type.BOTH, preview = true)
            idleUntil { previewing.tip().visibility == View.VISIBLE }
            assertFalse(previewing.isFinishing)
            val failing = open(link, Type.DOWNLOAD)
            // A failed download shows the HTTP status as toast text and keeps the screen open.
            idleUntil { ShadowToast.getTextOfLatestToast() == "HTTP 404" }
            assertFalse(failing.isFinishing)
        }
    }

    @Test
    fun refusedPermissionClosesWithToast() {
        val document = open(url, Type.PREVIEW, grant = false)
        @Suppress("DEPRECATION")
        val request = document.fragmentManager.findFragmentByTag("easy_permissions") as EasyPermissions.PermissionFragment
        // Delivers the denial to that fragment the way the platform does after its dialog. The
        // screen then shows a toast and closes.
        request.onRequestPermissionsResult(0xE51, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast())
        assertTrue(document.isFinishing)
    }
}
