/*
 * Checks app-wide wiring that is in place once the Robolectric application has started. It covers
 * the log server URL and token handed to the log module, the activity stack that follows activity
 * lifecycles, and the UUID kept in the settings preferences.
 */
package cn.gov.brinevo.gpcclient

import android.app.Activity
import android.content.Context
import cn.brinevo.gov.android.log.manager.LogConfigManager
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.ActivityStack
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appHandsLogServerFromSettingsFileToLogModule() {
        assertEquals("https://log.procurement.example/api/", LogConfigManager.getInstance().serverUrl)
        assertEquals("client-token", LogConfigManager.getInstance().clientConfig)
    }

    @Test
    fun activityStackFollowsActivities() {
        // b is created after a, so b is current until a is started and resumed.
        val a = Robolectric.buildActivity(Activity::class.java).create()
        val b = Robolectric.buildActivity(Activity::class.java).create()
        assertSame(b.get(), ActivityStack.currentActivity())
        a.start().resume()
        assertSame(a.get(), ActivityStack.currentActivity())
        GPCClientApp.appManager().finishCurrent()
        assertTrue(a.get().isFinishing)
        assertFalse(b.get().isFinishing)
        // Destroying a drops it from the stack, so b is current again.
        a.pause().stop().destroy()
        assertSame(b.get(), ActivityStack.currentActivity())
        ActivityStack.exit()
        assertTrue(b.get().isFinishing)
    }

    @Test
    fun uuidIsStoredAndKept() {
        // UUID.fromString throws if the value is not a UUID; the second getUUID must return the
        // same stored value.
        val uuid = Settings.getUUID(app)
        UUID.fromString(uuid)
        assertEquals(uuid, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("uuid", null))
        assertEquals(uuid, Settings.getUUID(app))
    }
}
