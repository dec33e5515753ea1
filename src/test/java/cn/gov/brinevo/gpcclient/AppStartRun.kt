/*
 * Runs a start-up scenario rather than asserting anything. It builds the launcher activity and
 * lets its delayed work pass on the main looper. It then builds the main activity from the intent
 * the launcher started, and finally opens a document preview from the main screen. Along the way
 * it prints which screens came up, the URL the web view loaded and what the Flutter container
 * holds. It draws the main and document screens into 1080×1920 PNG files under target.
 */
package cn.gov.brinevo.gpcclient

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import cn.gov.brinevo.gpcclient.ui.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.LauncherActivity
import cn.gov.brinevo.gpcclient.ui.activity.MainActivity
import cn.gov.brinevo.gpcclient.ui.activity.Type
import cn.gov.brinevo.gpcclient.utils.FileManager

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import wendu.dsbridge.DWebView

import java.io.File
import java.time.Duration

/**
 * Starts the app as its launcher would (README's start command): splash, then the main screen;
 * prints the screens and the page loaded, and saves PNGs of the main and document screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartRun {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        println("screen up: ${launcher.javaClass.simpleName}")
        // Advances the main looper 800 ms so delayed work posted by the launcher runs; if nothing
        // was started by then, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        val next = shadowOf(app).nextStartedActivity
        println("splash finished: ${launcher.isFinishing}, next: ${next.component?.className}")

        // Building MainActivity from the launcher's own intent keeps any extras the launcher put
        // on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The !! ends the run if no DWebView is anywhere in the main layout.
        val webView = findWebView(main.window.decorView)!!
        val flutterContainer = main.findViewById<ViewGroup>(R.id.flutter_container)
        println("screen up: ${main.javaClass.simpleName}, page loaded: ${shadowOf(webView).lastLoadedUrl}")
        println("flutter_container holds: ${flutterContainer.getChildAt(0)?.javaClass?.name}")
        save(main, "main-activity.png")

        // Writes a file, creating its folders first, at the path FileManager derives for this URL
        // and the docx extension before the document screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val url = "https://m.procurement.example/files/report.docx"
        File(FileManager.getFilepath(url, "docx")).apply { parentFile?.mkdirs() }.writeText("report")
        DocumentActivity.start(main, url, "report.docx", "docx", true, Type.PREVIEW)
        // DocumentActivity.start only records an intent in the shadow application; building an
        // activity from that intent is what creates the document screen.
        val document = Robolectric.buildActivity(DocumentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("screen up: ${document.javaClass.simpleName}, tip shown: ${document.findViewById<View>(R.id.disable_tips_tv).visibility == View.VISIBLE}")
        save(document, "document-activity.png")
    }

    /**
     * Depth-first search of the view tree that returns the first DWebView met, or null.
     */
    private fun findWebView(view: View): DWebView? {
        if (view is DWebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /**
     * Measures and lays out the decor view at exactly 1080×1920 so the drawing has a known size.
     * It then draws into an ARGB_8888 bitmap and writes a PNG at quality 100 to target, relative
     * to the working directory.
     */
    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target", name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
