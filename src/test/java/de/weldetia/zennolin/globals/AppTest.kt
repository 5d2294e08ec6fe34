package de.weldetia.zennolin.globals

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.zennolin.messenger.activities.UnLockActivity
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.SettingsKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun appFromTheManifestInitializesAndFollowsItsActivities() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertFalse(App.isInitializing())
        assertFalse(Settings.getInstance().getLockSettings().isLockEnabled())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, App.getCurrentActivity())
    }

    @Test
    fun comingBackFromTheBackgroundLocksOnlyWhileTheLockIsOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val handler = ActivityLifecycleHandler.getInstance()
        val process = ProcessLifecycleOwner.get()

        handler.onStop(process)
        handler.onStart(process)
        assertNull(shadowOf(activity).nextStartedActivity)

        RuntimeEnvironment.getApplication()
            .getSharedPreferences(SettingsKeys.settingsPrivacy, Context.MODE_PRIVATE).edit()
            .putBoolean(SettingsKeys.settingPrivacyPinEnabled, true).commit()
        handler.onStop(process)
        handler.onStart(process)
        assertEquals(UnLockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(App.isLockScreenVisible())
    }
}
