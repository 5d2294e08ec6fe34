package de.weldetia.zennolin.contacts

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.contacts.fragment.ContactsFragment
import de.weldetia.zennolin.databinding.RowUserSmallBinding
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.settings.Settings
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
        APIConfig.setApiUrl(server.baseUrl)
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData(email, "secret")) }
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)
        Settings.get().companySettings.activeCompanyId = company
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 2000)
    }

    @Test
    fun contactsTabListsTheActiveCompanysUsersByFirstName() {
        val north = server.store.addCompany("North")
        val south = server.store.addCompany("South")
        server.store.addAccount("cara@example.org", "secret", firstName = "Cara", lastName = "Adams", company = north)
        server.store.addAccount("anna@example.org", "secret", firstName = "Anna", lastName = "Zorn", company = north)
        server.store.addAccount("ben@example.org", "secret", firstName = "Ben", lastName = "Berg", company = north)
        server.store.addAccount("dora@example.org", "secret", firstName = "Dora", lastName = "Dahl", company = south)

        val activity = openMainScreen("anna@example.org", north.id)
        assertEquals(MainActivity.DrawerIdentifier.USERS, activity.selectedDrawerIdentifier)
        assertEquals("Contacts", activity.binding.toolbar.title)
        assertTrue(activity.getCurrentFragment() is ContactsFragment)

        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun names(): List<String> {
            recycler.layOut()
            return (0 until recycler.childCount).map {
                val holder = recycler.getChildViewHolder(recycler.getChildAt(it))
                DataBindingUtil.getBinding<RowUserSmallBinding>(holder.itemView)!!.name.text.toString()
            }
        }
        waitFor("the company's users") { names().size == 3 }
        assertEquals(listOf("Anna Zorn", "Ben Berg", "Cara Adams"), names())
    }

    @Test
    fun scrollingToTheLastRowLoadsTheNextPage() {
        val north = server.store.addCompany("North")
        (1..60).forEach { server.store.addAccount("user$it@example.org", "secret", firstName = "User %02d".format(it), company = north) }

        val activity = openMainScreen("user1@example.org", north.id)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun count(): Int = recycler.adapter!!.itemCount
        waitFor("the first page") { count() == 50 }
        recycler.scrollToPosition(49)
        recycler.layOut()
        waitFor("the second page") { count() == 60 }
    }
}
