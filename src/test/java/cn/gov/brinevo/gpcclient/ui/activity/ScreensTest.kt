/*
 * Covers the smaller screens one at a time: the launcher's delay and launch link, its scan result
 * toasts, the H5 page, the picture preview and the scan screen. Each screen opened through a start
 * helper is built from the intent recorded on the application.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import cn.gov.brinevo.gpcclient.*
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Reified, so one helper can build whatever screen type the last recorded intent names and
     * then let pending work run.
     */
    private inline fun <reified T : Activity> started(): T =
        Robolectric.buildActivity(T::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }

    @Test
    fun splashOpensMainWithLaunchLink() {
        val link = "https://m.procurement.example/m/order?id=7"
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // After 700 ms the launcher has started nothing. Another 100 ms, 800 ms in all, is enough
        // for it to start main and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertNull(shadowOf(app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(launcher.isFinishing)
        val main = startMain(shadowOf(app).nextStartedActivity)
        // The VIEW link that the launcher received is passed on and loaded in the main screen's
        // WebView.
        assertEquals(link, shadowOf(main.webView).lastLoadedUrl)
    }

    @Test
    fun launcherToastsScanResult() {
        val launcher = shadowOf(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())
        // Results under IntentIntegrator's request code are toasted as the scanned text, or as
        // Cancelled when there is no data.
        launcher.callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "code-1"))
        assertEquals("code-1", ShadowToast.getTextOfLatestToast())
        launcher.callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast())
        // A result under another request code is ignored, so only the two earlier toasts were
        // shown.
        launcher.callOnActivityResult(1, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "other"))
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun h5ShowsTitleAndLoadsUrl() {
        H5Activity.start(host(), "https://m.procurement.example/m/help", "帮助")
        val h5 = started<H5Activity>()
        assertEquals("帮助", h5.findViewById<TextView>(R.id.h5_title_tv).text.toString())
        assertEquals("https://m.procurement.example/m/help", shadowOf(findWebView(h5.window.decorView)).lastLoadedUrl)
    }

    @Test
    fun previewShowsPictureAtIndexWithName() {
        // A real 3x2 PNG written with ImageIO, so a decoded bitmap width of 3 proves that this
        // file was shown.
        val picture = File(app.filesDir, "b.png").also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }
        // index 1 selects the second entry. The first entry's path does not exist, so the name
        // b.png shows that the index was used.
        PreviewActivity.start(host(), """{"index":1,"urls":[{"name":"a.png","url":"/none.png"},{"name":"b.png","url":"${picture.path}"}]}""")
        val preview = started<PreviewActivity>()
        assertEquals("b.png", preview.findViewById<TextView>(R.id.preview_name_tv).text.toString())
        val image = preview.findViewById<ImageView>(R.id.preview_iv)
        // The bitmap may be set after setup, so the test waits for it.
        idleUntil { (image.drawable as? BitmapDrawable)?.bitmap != null }
        assertEquals(3, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun scanOpensAsCaptureScreen() {
        val launcher = host()
        // Starting a scan with ScanActivity as the capture activity records the intent that builds
        // the scan screen below.
        IntentIntegrator(launcher).setCaptureActivity(ScanActivity::class.java).initiateScan()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // ScanActivity is a CaptureActivity, so the library's barcode scanner view is part of its
        // layout.
        assertTrue(scan is CaptureActivity)
        assertNotNull(scan.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner))
    }
}
