/*
 * Drives the notification settings pages from a fresh login and checks what they show and store:
 * the per-type switch and sound page, the troubleshooting checks, the group row's link to the
 * system channel settings, and do-not-disturb times. Each test first calls
 * openNotificationSettings, which adds an account, logs in and opens the settings and then the
 * Notifications page in one TopBarActivity. Later pages are reached by clicking bound rows. shown
 * finds the one fragment of a type after idling the main looper, and binding reads that fragment's
 * data binding. Troubleshooting results appear once the looper's clock is advanced.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentDndCreateBinding
import de.weldetia.zennolin.databinding.FragmentNotificationTroubleshootBinding
import de.weldetia.zennolin.databinding.FragmentNotificationTypesBinding
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsBinding
import de.weldetia.zennolin.databinding.RowNotificationSoundBinding
import de.weldetia.zennolin.databinding.RowNotificationSoundHeaderBinding
import de.weldetia.zennolin.databinding.FragmentCustomizeNotificationBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbPreferenceFragment
import de.zennolin.messenger.core.extensions.doNotDisturbSettings
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.preferences.SettingsTestSupport
import de.zennolin.messenger.preferences.notifications.troubleshoot.view.NotificationTroubleshootFragment
import de.zennolin.messenger.settings.SettingsKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @After
    fun tearDown() {
        // After each test the API client key is set back to null, so the next test does not begin
        // with a key left by this one.
        APIConfig.setClientKey(null)
    }

    /** Logged in from the start, then the notification settings from the settings overview. */
    private fun openNotificationSettings(): TopBarActivity {
        // The nanosecond clock in the address keeps this test's account apart from those already
        // in the server's store.
        val anna = server.store.addAccount("anna${System.nanoTime()}@example.org", "secret")
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn(anna.email, "secret"))
        SettingsTestSupport.openPage(settings, "Notifications")
        return settings
    }

    /**
     * Idles the main looper first so that pending fragment transactions are done; single() fails
     * when no fragment or several fragments of type F are attached.
     */
    private inline fun <reified F : Fragment> TopBarActivity.shown(): F {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /**
     * The binding type comes from the call site; !! fails on a view that has no data binding.
     */
    private fun <B : ViewDataBinding> Fragment.binding(): B = DataBindingUtil.getBinding(requireView())!!

    @Test
    fun notificationTypeTurnedOffIsStored() {
        val page = openNotificationSettings()
        page.shown<NotificationPreferencesFragment>().binding<FragmentPreferencesNotificationsBinding>().rowNotificationsCustomize.performClick()
        val types = page.shown<NotificationTypesFragment>().binding<FragmentNotificationTypesBinding>()
        assertTrue(types.rowConversations.isChecked())
        assertEquals("Sound and vibration", types.rowConversations.description)

        // Clicks the row's switch itself; both reads default to true, so the group check holds
        // whether that key is absent or stored as true.
        types.rowConversations.findViewById<SwitchMaterial>(R.id.sc_row_switch).performClick()
        val stored = page.getSharedPreferences(SettingsKeys.settingsNotification, Context.MODE_PRIVATE)
        assertFalse(stored.getBoolean(SettingsKeys.settingNotificationsEnabledConversations, true))
        assertTrue(stored.getBoolean(SettingsKeys.settingNotificationsEnabledGroupConversations, true))

        // the type's own page shows it off; choosing no sound leaves it vibrating only
        types.rowConversations.performClick()
        // Tapping the row opened the type's own page with its sound list.
        val list = page.shown<CustomizeNotificationFragment>().binding<FragmentCustomizeNotificationBinding>().soundList
        // measure(0, 0) passes unspecified sizes and layout gives a full screen, so the
        // RecyclerView lays out its rows: child 0 is the header and child 1 is the first entry
        // below it.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val header = DataBindingUtil.getBinding<RowNotificationSoundHeaderBinding>(list.getChildAt(0))!!
        // The header's switch mirrors the type that was turned off on the previous page.
        assertFalse(header.rowNotificationEnabled.isChecked())
        DataBindingUtil.getBinding<RowNotificationSoundBinding>(list.getChildAt(1))!!.button.performClick()
        page.onBackPressedDispatcher.onBackPressed()
        // The types page is looked up again after going back, instead of reusing the earlier
        // binding.
        val typesAgain = page.shown<NotificationTypesFragment>().binding<FragmentNotificationTypesBinding>()
        assertEquals("Vibration only", typesAgain.rowConversations.description)
    }

    @Test
    fun troubleshootingShowsThePushTokensState() {
        val page = openNotificationSettings()
        page.shown<NotificationPreferencesFragment>().binding<FragmentPreferencesNotificationsBinding>().rowNotificationsTroubleshoot.performClick()
        val rows = page.shown<NotificationTroubleshootFragment>().binding<FragmentNotificationTroubleshootBinding>()
        // Before any check has run, the row shows its starting title.
        assertEquals("The device has a push token", rows.rowPushToken.title)

        // every check runs in turn; this build has no push service, so the device holds no token
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("The device has no push token", rows.rowPushToken.title)
        assertEquals("Tap to turn it on", rows.rowPushToken.description)
        assertEquals("Push is on", rows.rowPushService.title)
        assertEquals("Do not disturb is off", rows.rowDnd.title)

        // asking for a token fails without a push service, and the row stays as it was
        rows.rowPushToken.performClick()
        // Two seconds of looper time let the token request come to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Could not turn it on", ShadowToast.getTextOfLatestToast())
        assertEquals("The device has no push token", rows.rowPushToken.title)
    }

    @Test
    fun troubleshootingGroupRowOpensTheGroupChannelsSettings() {
        val page = openNotificationSettings()
        page.shown<NotificationPreferencesFragment>().binding<FragmentPreferencesNotificationsBinding>().rowNotificationsTroubleshoot.performClick()
        val rows = page.shown<NotificationTroubleshootFragment>().binding<FragmentNotificationTroubleshootBinding>()
        // The same three seconds as in the test above, so that all checks have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("Group notifications are off", rows.rowGroupConversations.title)

        // no channel is made yet; tapping the group row opens the system page of its channel
        rows.rowGroupConversations.performClick()
        // Robolectric records the started settings intent instead of opening it.
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(NotificationUtils.CHANNEL_GROUP_CONVERSATIONS, opened.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun doNotDisturbTimeNeedsADayAndMayOverlapNone() {
        val page = openNotificationSettings()
        page.shown<NotificationPreferencesFragment>().binding<FragmentPreferencesNotificationsBinding>().rowDnd.performClick()
        val list = page.shown<DoNotDisturbPreferenceFragment>().requireView().findViewById<RecyclerView>(R.id.dnd_list)

        // Taps the add button on the list page and returns the binding of the creation page that
        // opens.
        fun create(): FragmentDndCreateBinding {
            page.shown<DoNotDisturbPreferenceFragment>().requireView().findViewById<View>(R.id.fab_add_dnd).performClick()
            return page.shown<DoNotDisturbCreationFragment>().binding()
        }
        val first = create()
        // Applying with no day checked shows the error; the count of one further down shows that
        // nothing was saved.
        first.fabApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Choose at least one day", first.tvErrorDays.text.toString())
        first.checkMonday.performClick()
        first.fabApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Checked on the list view that was taken before the first creation page opened.
        assertEquals(1, list.adapter!!.itemCount)

        // the same hours on Monday again overlap the first; on Tuesday they don't
        val second = create()
        second.checkMonday.performClick()
        second.fabApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("This time overlaps another do-not-disturb time", second.tvErrorDays.text.toString())
        // A second click unchecks Monday, which leaves only Tuesday.
        second.checkMonday.performClick()
        second.checkTuesday.performClick()
        second.fabApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list is looked up again on the page now shown.
        val shown = page.shown<DoNotDisturbPreferenceFragment>().requireView().findViewById<RecyclerView>(R.id.dnd_list)
        assertEquals(2, shown.adapter!!.itemCount)
        // The stored settings hold both entries, just as the list does.
        assertEquals(2, doNotDisturbSettings().getAll().size)
    }
}
