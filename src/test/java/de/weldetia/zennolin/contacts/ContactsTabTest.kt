/*
 * Drives MainActivity's contacts tab against a StubServer. Each test seeds companies and accounts,
 * logs in through the auth service directly, sets the active company in Settings and opens the
 * activity with the USERS drawer entry selected. Rows are read by measuring and laying out the
 * RecyclerView at a fixed 800×2000 size and then taking the bound RowUserSmallBinding name of each
 * attached child. The tests cover which users appear, the order taken from stored sort settings,
 * and paging past the first 50 rows. tearDown clears the stored companies and the client key so
 * later tests start empty.
 */
package de.weldetia.zennolin.contacts

import android.content.Context
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.contacts.fragment.ContactsFragment
import de.weldetia.zennolin.databinding.RowUserSmallBinding
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.SettingsKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {
    private val server = StubServer().start()

    @After
    fun tearDown() {
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
        APIConfig.setClientKey(null)
        server.stop()
    }

    /** Logs [email] in at the stand-in server and opens the main screen in [company]. */
    private fun openMainScreen(email: String, company: Long): MainActivity {
        // The login goes straight to the API, so only the client key and the active company need
        // setting before setup() runs the activity through its lifecycle.
        APIConfig.setApiUrl(server.baseUrl)
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData(email, "secret")) }
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)
        Settings.get().companySettings.activeCompanyId = company
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .apply { selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.USERS) }
    }

    private fun RecyclerView.layOut() {
        // EXACTLY specs fix the size, so the number of attached rows depends only on the row
        // height and the data.
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 2000)
    }

    /** The names of the rows the list shows, top down. */
    private fun RecyclerView.shownNames(): List<String> {
        layOut()
        // Only attached children are read, so rows below the laid-out height are not listed; the
        // !! fails if a row was not inflated through data binding.
        return (0 until childCount).map {
            DataBindingUtil.getBinding<RowUserSmallBinding>(getChildViewHolder(getChildAt(it)).itemView)!!.name.text.toString()
        }
    }

    @Test
    fun contactsTabListsTheActiveCompanysUsersByFirstName() {
        val north = server.store.addCompany("North")
        val south = server.store.addCompany("South")
        server.store.addAccount("cara@example.org", "secret", firstName = "Cara", lastName = "Adams", company = north)
        server.store.addAccount("anna@example.org", "secret", firstName = "Anna", lastName = "Zorn", company = north)
        server.store.addAccount("ben@example.org", "secret", firstName = "Ben", lastName = "Berg", company = north)
        server.store.addAccount("dora@example.org", "secret", firstName = "Dora", lastName = "Dahl", company = south)

        // Anna belongs to North, so Dora, who is only in South, must not show.
        val activity = openMainScreen("anna@example.org", north.id)
        assertEquals(MainActivity.DrawerIdentifier.USERS, activity.selectedDrawerIdentifier)
        assertEquals("Contacts", activity.binding.toolbar.title)
        assertTrue(activity.getCurrentFragment() is ContactsFragment)

        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun names() = recycler.shownNames()
        // The users arrive asynchronously; waiting for all three keeps the order check off a
        // half-filled list.
        waitFor("the company's users") { names().size == 3 }
        // With no sort settings stored, the list is ordered by first name ascending: Anna, Ben,
        // Cara, whatever their last names.
        assertEquals(listOf("Anna Zorn", "Ben Berg", "Cara Adams"), names())
    }

    @Test
    fun sortSettingsOrderTheListByLastNameDescending() {
        val north = server.store.addCompany("North")
        server.store.addAccount("anna@example.org", "secret", firstName = "Anna", lastName = "Berg", company = north)
        server.store.addAccount("ben@example.org", "secret", firstName = "Ben", lastName = "Zorn", company = north)
        server.store.addAccount("cara@example.org", "secret", firstName = "Cara", lastName = "Berg", company = north)
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so both values are stored before the activity is built
        // and reads its settings.
        app.getSharedPreferences(SettingsKeys.settingsAccount, Context.MODE_PRIVATE).edit()
            .putInt(SettingsKeys.settingAccountSortBy, SortBy.LAST_NAME.typeId).commit()
        app.getSharedPreferences(SettingsKeys.settingsUi, Context.MODE_PRIVATE).edit()
            .putInt(SettingsKeys.settingUiSortNameOrder, SortOrder.DESCENDING.typeId).commit()

        val recycler = openMainScreen("anna@example.org", north.id).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the company's users") { recycler.shownNames().size == 3 }
        // Equal last names fall back to the first name, in the same direction.
        assertEquals(listOf("Ben Zorn", "Cara Berg", "Anna Berg"), recycler.shownNames())
    }

    @Test
    fun scrollingToTheLastRowLoadsTheNextPage() {
        val north = server.store.addCompany("North")
        (1..60).forEach { server.store.addAccount("user$it@example.org", "secret", firstName = "User %02d".format(it), company = north) }

        val activity = openMainScreen("user1@example.org", north.id)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun count(): Int = recycler.adapter!!.itemCount
        // The first load brings 50 of the 60 users.
        waitFor("the first page") { count() == 50 }
        // The layout pass after the scroll binds row 49, the last one loaded; the wait then
        // expects the remaining 10 users to be appended.
        recycler.scrollToPosition(49)
        recycler.layOut()
        waitFor("the second page") { count() == 60 }
    }
}
