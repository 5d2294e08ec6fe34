/*
 * Checks, under Robolectric against a StubServer, that the main screen's drawer lists only the
 * companies the logged-in account belongs to, and that tapping one makes it the active company.
 * The test fills the server's store and logs in through the RetrofitClient auth service. It stores
 * the returned client ID with APIConfig before building MainActivity, so the activity's requests
 * carry that session. Both the drawer list and the switch arrive asynchronously, so each check
 * polls with waitFor. tearDown empties the encrypted company table, clears the client key and
 * stops the server, so no company or session reaches the next test.
 */
package de.weldetia.zennolin.activities

import android.view.View
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.drawer.CompanyDrawerItem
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompanySwitchTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own started server,
     * which tearDown stops.
     */
    private val server = StubServer().start()

    @After
    fun tearDown() {
        // The company table is reached through the database singleton and outlives the activity,
        // so it is emptied rather than left for the next test to read.
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
        // Clearing the key keeps later requests from carrying this login's session.
        APIConfig.setClientKey(null)
        server.stop()
    }

    @Test
    fun drawerListsTheAccountsCompaniesAndSwitchesTheActiveOne() {
        val north = server.store.addCompany("North")
        val south = server.store.addCompany("South")
        server.store.addCompany("Elsewhere")
        // The first account belongs to two companies, and one company has no account in this
        // login, so exactly two rows are expected. The second company counts both accounts and the
        // first counts one, which gives the member counts 1 and 2 asserted below.
        server.store.addAccount("anna@example.org", "secret", company = north).companyIds.add(south.id)
        server.store.addAccount("ben@example.org", "secret", company = south)
        APIConfig.setApiUrl(server.baseUrl)
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret")) }
        // The cast fails the test at once if the login did not succeed. The client ID becomes the
        // session key that MainActivity's calls use.
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val slider = activity.binding.slider
        fun companyItems() = slider.itemAdapter.adapterItems.filterIsInstance<CompanyDrawerItem>()
        // The list loads from the server after setup, so the test polls until both rows are there
        // before comparing names and counts.
        waitFor("the company list") { companyItems().size == 2 }
        assertEquals(listOf("North" to 1L, "South" to 2L), companyItems().map { it.company.name to it.company.memberCount })

        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        fun row(name: String): View {
            // The row is looked up again on every call because the drawer is rebuilt after a
            // switch. The RecyclerView is measured and laid out at a fixed size first, since a
            // list with no layout pass has no view holders and findViewHolderForAdapterPosition
            // would return null.
            val position = slider.adapter.getPosition(companyItems().first { it.company.name == name })
            val recycler: RecyclerView = slider.recyclerView
            recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 800, 2000)
            return recycler.findViewHolderForAdapterPosition(position)!!.itemView
        }
        row("South").performClick()
        // The switch is written to Settings asynchronously, so its active company ID is polled
        // until it holds the tapped company's ID.
        waitFor("the switch") { Settings.get().companySettings.activeCompanyId == south.id }
        assertEquals("South", Settings.get().companySettings.activeCompanyName)
        // The drawer is built anew with the check mark on the active company only.
        waitFor("the check mark") { row("South").findViewById<View>(R.id.check_icon).visibility == View.VISIBLE }
        assertEquals(View.GONE, row("North").findViewById<View>(R.id.check_icon).visibility)
    }
}
