package de.zennolin.messenger.preferences.display

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.ui.display.DisplaySettingsFragment
import de.weldetia.zennolin.start.StartTestSupport.server
import de.zennolin.messenger.preferences.SettingsTestSupport
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings.DarkModeState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DisplaySettingsTest {

    @Test
    fun theDarkModePickedOnTheDisplayPageIsStoredAndShown() {
        val n = System.nanoTime()
        val company = server.store.addCompany("Displayers $n")
        server.store.addAccount("dora$n@example.org", "secret", firstName = "Dora", lastName = "Dunkel", company = company)
            .encryptedPrivateKey = "stored key"
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn("dora$n@example.org", "secret"))
        val page = SettingsTestSupport.openPage(settings, "Display")
        assertTrue(page is DisplaySettingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = page.requireView().findViewById<TextView>(R.id.text_dark_mode)

        page.requireView().findViewById<android.view.View>(R.id.row_dark_mode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        sheet.listView.performItemClick(null, DarkModeState.DARK.ordinal, DarkModeState.DARK.ordinal.toLong())
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(DarkModeState.DARK, Settings.getInstance().getThemeSettings().darkModeState)
        assertEquals("Dark", shown.text.toString())
    }
}
