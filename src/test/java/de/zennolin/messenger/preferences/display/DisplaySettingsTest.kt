/*
 * Robolectric tests that log a fresh user into the stub server, open the Display page of the
 * settings, pick a value in one of its rows and check where the choice lands: the stored theme
 * setting and AppCompat's night mode, the privacy choices in the server's store, and the order and
 * naming of the contacts tab. Each test tags its company and e-mail addresses with
 * System.nanoTime(), so accounts left in the shared store by other tests never clash. A night mode
 * switch reaches every delegate AppCompat still registers in the JVM, so forgetOtherActivities
 * trims that registry before the switch and tearDown resets the default mode afterwards.
 */
package de.zennolin.messenger.preferences.display

import android.content.res.Configuration
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openContacts
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.settings.ui.display.DisplaySettingsFragment
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.StartTestSupport.server
import de.zennolin.messenger.preferences.SettingsTestSupport
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings.DarkModeState
import de.zennolin.messenger.ui_helpers.AppInitHelper
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisplaySettingsTest {

    /**
     * A night mode change recreates the activity of each delegate AppCompat holds: those of earlier
     * tests in this JVM too, which Robolectric never destroys. Only [keep]'s stay.
     */
    private fun forgetOtherActivities(vararg keep: AppCompatActivity) {
        // The field is static, so get(null) reads it. The collection handed back is AppCompat's
        // own, so removing entries from it changes which delegates the next night mode switch
        // reaches. The cast is unchecked because the element type is erased at runtime.
        @Suppress("UNCHECKED_CAST")
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<java.lang.ref.WeakReference<AppCompatDelegate>>
        // With no arguments, kept is empty, so every entry is dropped, including weak references
        // that are already cleared, whose get() returns null.
        val kept = keep.map { it.delegate }
        delegates.removeAll { it.get() !in kept }
    }

    /** The names the contacts tab of [main] shows. */
    private fun names(main: AppCompatActivity): List<String> =
        main.findViewById<RecyclerView>(R.id.recycler_view).layOut().let { list -> (0 until list.childCount).flatMap { visibleTexts(list.getChildAt(it)) } }

    /** The next tests start in the system's mode, with no activity of this one recreated. */
    @After
    fun tearDown() {
        // Called with nothing to keep, so the reset below recreates no activity.
        forgetOtherActivities()
        // The default night mode is static and outlives the test, so a DARK left here would start
        // the next test at night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Picks DARK and checks it is stored, shown in the row, set as the default mode and applied to
     * the activity's configuration, then that a fresh init restores it.
     */
    @Test
    fun theDarkModePickedOnTheDisplayPageIsStoredShownAndTheAppsNightMode() {
        // Makes the company name and e-mail unique within the store the tests share.
        val n = System.nanoTime()
        val company = server.store.addCompany("Displayers $n")
        server.store.addAccount("dora$n@example.org", "secret", firstName = "Dora", lastName = "Dunkel", company = company)
            .encryptedPrivateKey = "stored key"
        // The login's activity goes straight into the settings, and the Display page is opened by
        // its title.
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn("dora$n@example.org", "secret"))
        val page = SettingsTestSupport.openPage(settings, "Display")
        assertTrue(page is DisplaySettingsFragment)
        // Runs the posted work, so the page's rows are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Kept from before the pick, so the check further down reads the text of this same view.
        val shown = page.requireView().findViewById<TextView>(R.id.text_dark_mode)
        val activity = page.requireActivity()
        // Only the settings activity keeps its delegate, so only it is recreated when the pick
        // below changes the night mode.
        forgetOtherActivities(settings)

        // The choice index is the enum ordinal, so the row's items are expected in DarkModeState
        // order.
        SettingsTestSupport.pick(page, R.id.row_dark_mode, DarkModeState.DARK.ordinal)
        // Runs the recreation and the row update that the pick posted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(DarkModeState.DARK, Settings.getInstance().getThemeSettings().darkModeState)
        assertEquals("Dark", shown.text.toString())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The mask keeps only the night bits of uiMode, so the comparison ignores the type bits
        // sharing that field.
        val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night)
        // the next start (a new process begins in the system's mode) makes the stored mode the night mode again
        forgetOtherActivities()
        // Back to the system's mode, as a new process would start, so the check below shows that
        // initialize alone reapplies the stored DARK.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        AppInitHelper.initialize(activity.applicationContext)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    /**
     * Sorting by last name must reach the server's user_sorting choice and the local account
     * settings, and reorder the contacts to Adams, Mitte, Zorn.
     */
    @Test
    fun theSortByPickedOnTheDisplayPageIsStoredAtTheServerAndOrdersTheContacts() {
        val n = System.nanoTime()
        val company = server.store.addCompany("Sorters $n")
        // The user's own first name Anna sorts first by first name but last by last name, so the
        // order in the final check can only come from the new setting.
        val me = server.store.addAccount("sofia$n@example.org", "secret", firstName = "Anna", lastName = "Zorn", company = company)
        me.encryptedPrivateKey = "stored key"
        server.store.addAccount("bert$n@example.org", "secret", firstName = "Bert", lastName = "Adams", company = company)
        server.store.addAccount("cleo$n@example.org", "secret", firstName = "Cleo", lastName = "Mitte", company = company)
        val main = openContacts("sofia$n@example.org", company)
        // The contacts load asynchronously, so the test waits until one of them is listed before
        // opening the settings.
        waitFor("the contacts") { "Cleo Mitte" in names(main) }

        val page = SettingsTestSupport.openPage(SettingsTestSupport.openSettings(main), "Display")
        shadowOf(Looper.getMainLooper()).idle()
        SettingsTestSupport.pick(page, R.id.row_sort_by, SortBy.LAST_NAME.ordinal)

        val shown = page.requireView().findViewById<TextView>(R.id.text_sort_by)
        waitFor("the stored sort-by") { shown.text.toString() == "Last name" }
        // The server stores the choice as a string code, checked here directly in the stub's
        // store.
        assertEquals("last_name_asc", PrivacyRoutes.choice(server.store, me.id, "user_sorting"))
        assertEquals(SortBy.LAST_NAME, Settings.get().accountSettings().sortBy)
        // Only texts containing a space are kept, so that labels such as headers or initials are
        // dropped and only full names are compared in order.
        waitFor("the contacts by last name") { names(main).filter { it.contains(" ") } == listOf("Bert Adams", "Cleo Mitte", "Anna Zorn") }
    }

    /**
     * A last-name-first display must reach the server's user_display choice and be applied to the
     * names in the contacts list.
     */
    @Test
    fun theDisplayOrderPickedOnTheDisplayPageIsStoredAtTheServerAndNamesTheContacts() {
        val n = System.nanoTime()
        val company = server.store.addCompany("Namers $n")
        val me = server.store.addAccount("nora$n@example.org", "secret", firstName = "Nora", lastName = "Nagel", company = company)
        me.encryptedPrivateKey = "stored key"
        server.store.addAccount("cleo$n@example.org", "secret", firstName = "Cleo", lastName = "Mitte", company = company)
        val main = openContacts("nora$n@example.org", company)
        waitFor("the contacts") { "Cleo Mitte" in names(main) }

        val page = SettingsTestSupport.openPage(SettingsTestSupport.openSettings(main), "Display")
        shadowOf(Looper.getMainLooper()).idle()
        SettingsTestSupport.pick(page, R.id.row_display_order, DisplayOrder.LAST_NAME_FIRST_NAME.ordinal)

        waitFor("the stored order") { page.requireView().findViewById<TextView>(R.id.text_display_order).text.toString() == "Last name, first name" }
        assertEquals("last_name_first_name", PrivacyRoutes.choice(server.store, me.id, "user_display"))
        // The same contact that was listed as "Cleo Mitte" must now be shown as "Mitte Cleo".
        waitFor("the contacts named last name first") { "Mitte Cleo" in names(main) }
    }
}
