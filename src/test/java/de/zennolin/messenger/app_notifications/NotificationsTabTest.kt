/*
 * Shows the main screen's notifications tab under Robolectric and checks its rows against
 * notifications stored in a StubServer. Each test adds a company, accounts and notifications to
 * the server's store. openNotificationsTab logs in through Retrofit, sets the client key and the
 * active company, builds MainActivity and selects the tab. A RecyclerView makes rows only after it
 * is measured and laid out, so layOut runs before any children are read, and waitFor polls until
 * the asynchronous load has arrived. tearDown empties the company table of the encrypted Room
 * database, clears the client key and stops the server, so no test sees another test's state.
 */
package de.zennolin.messenger.app_notifications

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.addNotification
import de.weldetia.stubs.server.notifications
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.RowTwoLinesNotificationBinding
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.app_notifications.ui.NotificationRecyclerFragment
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationsTabTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with its own running server.
     */
    private val server = StubServer().start()

    @After
    fun tearDown() {
        // This clears the company rows the app stored during the test.
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
        APIConfig.setClientKey(null)
        server.stop()
    }

    /** Logs [email] in at the stand-in server and opens the main screen's notifications tab. */
    private fun openNotificationsTab(email: String, company: Long): RecyclerView {
        // The URL is set before login so the request goes to this server.
        APIConfig.setApiUrl(server.baseUrl)
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData(email, "secret")) }
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)
        // The active company is set before the activity is built, so MainActivity starts with it.
        Settings.get().companySettings.activeCompanyId = company
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.NOTIFICATIONS)
        // This check shows the drawer selection replaced the current fragment with the
        // notifications list.
        assertTrue(activity.getCurrentFragment() is NotificationRecyclerFragment)
        assertEquals("Notifications", activity.binding.toolbar.title)
        return activity.findViewById(R.id.recycler_view)
    }

    /**
     * This uses exact sizes of 800 by 2000. Without a measure and layout pass under Robolectric,
     * the RecyclerView attaches no children and childCount stays 0.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 2000)
    }

    @Test
    fun notificationsTabListsTheAccountsNotificationsNewestFirst() {
        val company = server.store.addCompany("North")
        val anna = server.store.addAccount("anna@example.org", "secret", company = company)
        val ben = server.store.addAccount("ben@example.org", "secret", company = company)
        // The created values order the two: 2_000 is newer than 1_000, so it should be listed
        // first.
        server.store.addNotification(anna, "Key requested", "Ben asks for the chat key", created = 1_000)
        server.store.addNotification(anna, "Invite reviewed", "Your invite was accepted", created = 2_000)
        // This one belongs to the other account and must not appear in this account's list.
        server.store.addNotification(ben, "Not for Anna")

        val recycler = openNotificationsTab("anna@example.org", company.id)
        fun rows(): List<String> {
            recycler.layOut()
            return (0 until recycler.childCount).map {
                // Each row's data binding gives its title and description, which rows() joins as
                // "title: description".
                val row = DataBindingUtil.getBinding<RowTwoLinesNotificationBinding>(recycler.getChildAt(it))!!
                "${row.title.text}: ${row.description.text}"
            }
        }
        waitFor("the notifications") { rows().size == 2 }
        // The notification created at 2_000 comes before the one created at 1_000, and the other
        // account's entry is absent.
        assertEquals(listOf("Invite reviewed: Your invite was accepted", "Key requested: Ben asks for the chat key"), rows())
    }

    @Test
    fun theTabsListIsShownAgainOnReturningFromTheBackStack() {
        val company = server.store.addCompany("North")
        val anna = server.store.addAccount("anna@example.org", "secret", company = company)
        server.store.addNotification(anna, "Key requested")

        // The RecyclerView's context is the MainActivity hosting it.
        val activity = openNotificationsTab("anna@example.org", company.id).context as MainActivity
        waitFor("the notification") { activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 1 }
        // another screen over the tab, then back: the tab's view is made anew
        activity.supportFragmentManager.beginTransaction().replace(activity.getContainerId(), androidx.fragment.app.Fragment())
            .addToBackStack(null).commit()
        // This runs the replace at once, so the next line has a back stack entry to pop.
        activity.supportFragmentManager.executePendingTransactions()
        activity.supportFragmentManager.popBackStackImmediate()
        // The view is looked up again because returning rebuilds the tab's view, and the earlier
        // reference would be the old view.
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layOut()
        // After layout, the single stored notification is shown again as one row.
        assertEquals(1, recycler.childCount)
    }

    @Test
    fun scrollingToTheLastRowLoadsTheNextPage() {
        val company = server.store.addCompany("North")
        val anna = server.store.addAccount("anna@example.org", "secret", company = company)
        (1..35).forEach { server.store.addNotification(anna, "Notification $it", created = it.toLong()) }

        val recycler = openNotificationsTab("anna@example.org", company.id)
        fun count(): Int = recycler.adapter!!.itemCount
        // Only 30 of the 35 notifications arrive at first. Scrolling to position 29, the last
        // loaded row, and laying out reaches the list's end and loads the next page, which brings
        // the remaining 5 (35 − 30).
        waitFor("the first page") { count() == 30 }
        recycler.scrollToPosition(29)
        recycler.layOut()
        waitFor("the second page") { count() == 35 }
    }

    @Test
    fun selectedNotificationsAreDeletedAtTheServer() {
        val company = server.store.addCompany("North")
        val anna = server.store.addAccount("anna@example.org", "secret", company = company)
        server.store.addNotification(anna, "Keep me", created = 1_000)
        val gone = server.store.addNotification(anna, "Delete me", created = 2_000)

        val recycler = openNotificationsTab("anna@example.org", company.id)
        // Each poll lays the list out, because rows exist only after layout.
        waitFor("the notifications") { recycler.layOut(); recycler.childCount == 2 }
        // the newest row first: a long press selects it, the top bar's delete action asks first
        recycler.getChildAt(0).performLongClick()
        val activity = recycler.context as MainActivity
        // Gathers a view and all of its descendants, depth first, so the search below finds the
        // "Delete" text wherever it sits in the window.
        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // The action is looked for until it appears. Only a shown "Delete" TextView counts.
        waitFor("the delete action") { views(activity.window.decorView).any { (it as? TextView)?.text == "Delete" && it.isShown } }
        views(activity.window.decorView).first { (it as? TextView)?.text == "Delete" && it.isShown }.performClick()
        // The delete action asks for confirmation in a dialog, and the positive button confirms
        // it.
        waitFor("the question") { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("the deletion") { recycler.adapter!!.itemCount == 1 }
        // At the server, only the kept notification remains for this account, and the deleted id
        // is gone entirely.
        assertEquals(listOf("Keep me"), server.store.notifications.filter { it.accountId == anna.id }.map { it.title })
        assertTrue(server.store.notifications.none { it.id == gone.id })
    }
}
