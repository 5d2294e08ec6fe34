/*
 * Seeds an account with a second open session labelled as a desktop device, logs the account in on
 * this device and opens the device list from the account page. The row for this device has its
 * more button invisible. The other row's more button and its confirm dialog log that session out.
 * The outcome is checked in the store's session map.
 */
package de.zennolin.messenger.preferences.account.devices

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.SettingsRoutes
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding
import de.weldetia.zennolin.databinding.RowActiveDeviceBinding
import de.weldetia.zennolin.start.StartTestSupport.server
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.preferences.SettingsTestSupport
import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    @Test
    fun anotherDeviceIsLoggedOutFromTheDeviceList() {
        // nanoTime makes the address differ from other accounts added to the store.
        val dora = server.store.addAccount("dora${System.nanoTime()}@example.org", "secret")
        val otherSession = server.store.openSession(dora)
        // Ties the extra session to a device record, which the list shows as a row titled Desktop
        // app.
        server.store.sessionDevices[otherSession] = SettingsRoutes.Device("desktop-1", "Desktop app")
        val settings = SettingsTestSupport.openSettings(SettingsTestSupport.logIn(dora.email, "secret"))
        val accountPage = SettingsTestSupport.openPage(settings, "Account")
        DataBindingUtil.getBinding<FragmentPreferencesAccountBinding>(accountPage.requireView())!!.rowActiveDevices.performClick()
        waitFor("the device page") { settings.getCurrentFragment() is DevicesFragment }
        // The device page's root view is the RecyclerView itself.
        val list = settings.getCurrentFragment()!!.requireView() as RecyclerView
        fun rows(): List<RowActiveDeviceBinding> {
            // A fixed 800x4000 measure and layout on each call makes the RecyclerView create its
            // child views; children without a binding are skipped.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 4000)
            return (0 until list.childCount).mapNotNull { DataBindingUtil.getBinding(list.getChildAt(it)) }
        }
        // this device (no logout) and the other one
        waitFor("both devices") { rows().size == 2 }
        // Split by title: the own row is any row not titled Desktop app.
        val (own, other) = rows().partition { it.title.text != "Desktop app" }
        // INVISIBLE rather than GONE, so the own row keeps the button's space but offers no
        // logout.
        assertEquals(View.INVISIBLE, own.single().btnMore.visibility)

        other.single().btnMore.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The list shrinking to one row shows the logout took effect in the UI.
        waitFor("the other device's list") { rows().size == 1 }
        // Read under the store's lock; the sessions map is keyed by session, so this asks whether
        // the other session is still open.
        assertFalse(synchronized(server.store) { otherSession in server.store.sessions })
        // Counts the sessions whose value is dora's id; only the one from this login may remain.
        assertEquals(1, synchronized(server.store) { server.store.sessions.values.count { it == dora.id } })
    }
}
