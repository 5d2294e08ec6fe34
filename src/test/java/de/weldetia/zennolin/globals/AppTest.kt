/*
 * Checks that the manifest's application starts with the app lock off, tracks the resumed activity
 * and shows the unlock screen at the right times. The second test calls the lifecycle handler's
 * onStop and onStart with the process owner directly, so a trip to the background and back happens
 * at once. The lock is switched on by writing the privacy preferences, which the handler is
 * expected to read when it next starts. The third test moves the main looper's clock forward to
 * check that typing in a chat restarts the lock delay.
 */
package de.weldetia.zennolin.globals

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.start.StartTestSupport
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun appFromTheManifestInitializesAndFollowsItsActivities() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertFalse(App.isInitializing())
        assertFalse(Settings.getInstance().getLockSettings().isLockEnabled())

        // A plain Activity built and resumed here should become the app's current activity, so the
        // app must be watching activity callbacks from its start.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, App.getCurrentActivity())
    }

    @Test
    fun comingBackFromTheBackgroundLocksOnlyWhileTheLockIsOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val handler = ActivityLifecycleHandler.getInstance()
        val process = ProcessLifecycleOwner.get()

        // With the lock still off, a stop followed by a start must launch nothing, so the
        // started-activity queue stays empty.
        handler.onStop(process)
        handler.onStart(process)
        assertNull(shadowOf(activity).nextStartedActivity)

        // commit() writes at once, so the next onStart already sees the PIN enabled.
        RuntimeEnvironment.getApplication()
            .getSharedPreferences(SettingsKeys.settingsPrivacy, Context.MODE_PRIVATE).edit()
            .putBoolean(SettingsKeys.settingPrivacyPinEnabled, true).commit()
        handler.onStop(process)
        handler.onStart(process)
        assertEquals(UnLockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(App.isLockScreenVisible())
    }

    @Test
    fun typingInTheChatRestartsTheLockTimerSoTheAppLocksOnlyAfterTheDelayWithoutTyping() {
        val store = StartTestSupport.server.store
        val company = store.addCompany("Lock Inc")
        val lena = store.addAccount("lena.lock@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.lock@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))
        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        // The lock delay is 60_000 ms, so the app should lock one minute after the last keystroke
        // rather than one minute after the first.
        RuntimeEnvironment.getApplication()
            .getSharedPreferences(SettingsKeys.settingsPrivacy, Context.MODE_PRIVATE).edit()
            .putBoolean(SettingsKeys.settingPrivacyPinEnabled, true)
            .putLong(SettingsKeys.settingPrivacyPinDelayDuration, 60_000).commit()
        val looper = shadowOf(Looper.getMainLooper())
        // Drains the host's started-activity queue until it is empty, because generateSequence
        // stops at the first null. Each intent it reads is used up, so a later call only sees
        // activities started after this one.
        fun lockShown() = generateSequence { shadowOf(activity).nextStartedActivity }
            .any { it.component?.className == UnLockActivity::class.java.name }

        // Timeline: "H" at 0 s, "Hi" at 40 s, a check at 80 s (40 s since typing, so no lock),
        // then 101 s (61 s since typing, past the 60 s delay, so the lock shows). If typing did
        // not restart the timer, the lock would already appear at the 80 s check.
        chat.messageInput.setText("H")
        looper.idleFor(Duration.ofSeconds(40))
        chat.messageInput.setText("Hi")
        looper.idleFor(Duration.ofSeconds(40))
        assertFalse(lockShown())

        looper.idleFor(Duration.ofSeconds(21))
        assertTrue(lockShown())
        assertTrue(App.isLockScreenVisible())
    }
}
