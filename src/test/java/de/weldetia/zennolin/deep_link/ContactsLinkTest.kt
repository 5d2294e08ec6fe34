/*
 * Checks that the contacts select deep link depends on the active company's permissions. With
 * PERMISSION_USER_LIST the link becomes the USERS drawer item, which the next MainActivity
 * consumes and opens as the contacts tab. After a switch to a company without that permission, the
 * link resolves to UNKNOWN. Each test logs in through Retrofit rather than the screens, against
 * its own StubServer, and waits until the main screen has fetched the company's permissions.
 * tearDown clears the stored deep link, the Room company table and the client key, so the next
 * test starts without them.
 */
package de.weldetia.zennolin.deep_link

import android.content.Intent
import android.net.Uri
import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.StubStore
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.contacts.fragment.ContactsFragment
import de.weldetia.zennolin.deep_link.model.OpenDrawerItem
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.actions.activities.ExternalUriNavigationActivity
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsLinkTest {
    /**
     * Started when the test instance is made. JUnit makes a new instance for each test, so each
     * test has its own server, which tearDown stops.
     */
    private val server = StubServer().start()

    @After
    fun tearDown() {
        App.clearDeepLink()
        // Emptying the company table drops the companies and permissions the main screen stored,
        // which would otherwise carry into the next test.
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
        APIConfig.setClientKey(null)
        server.stop()
    }

    /**
     * Logs in to [company] and opens the main screen, which fetches the account's companies and
     * with them their permissions.
     */
    private fun openMainScreen(company: StubStore.Company, vararg others: StubStore.Company): MainActivity {
        // Anna belongs to company, and the other companies' ids are added so a later switchCompany
        // can reach them.
        server.store.addAccount("anna@example.org", "secret", company = company).companyIds += others.map { it.id }
        APIConfig.setApiUrl(server.baseUrl)
        // Logs in over the Retrofit client against the URL set just before. The cast fails the
        // test if the answer is not a success.
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret")) }
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)
        // The active company is set before MainActivity is built, so the main screen starts in
        // that company.
        Settings.get().companySettings.activeCompanyId = company.id
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The permissions arrive asynchronously. Equality with the store's set shows they were
        // fetched for this company.
        waitFor("the company's permissions") {
            Settings.get().permissionSettings.permissions == company.permissions
        }
        return main
    }

    /** Opens the contacts select link as the browser hands it on. */
    private fun openContactsLink() {
        // An ACTION_VIEW intent with the link takes the same path as a link opened from a browser,
        // and the parsed target is stored with App.
        Robolectric.buildActivity(
            ExternalUriNavigationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("zennolin://select/contacts"))
        ).setup()
    }

    @Test
    fun contactsSelectLinkOpensTheContactsTab() {
        openMainScreen(server.store.addCompany("North").apply { permissions += CompanyPermissionUtils.PERMISSION_USER_LIST })
        openContactsLink()
        assertEquals(OpenDrawerItem(MainActivity.DrawerIdentifier.USERS), App.findDeepLink())

        // A fresh MainActivity consumes the stored link, which leaves App with none, and opens the
        // contacts drawer item.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNull(App.findDeepLink())
        assertEquals(MainActivity.DrawerIdentifier.USERS, main.selectedDrawerIdentifier)
        assertTrue(main.getCurrentFragment() is ContactsFragment)
    }

    @Test
    fun inACompanyWithoutTheUserListPermissionTheLinkHasNoTarget() {
        val north = server.store.addCompany("North").apply { permissions += CompanyPermissionUtils.PERMISSION_USER_LIST }
        // South has only an unrelated permission, not PERMISSION_USER_LIST.
        val south = server.store.addCompany("South").apply { permissions += "other" }
        val main = openMainScreen(north, south)

        main.switchCompany(south.id)
        // The switch completes asynchronously, so the link is opened only after South has become
        // active.
        waitFor("the switch") { Settings.get().companySettings.activeCompanyId == south.id }
        openContactsLink()
        assertEquals(OpenDrawerItem(MainActivity.DrawerIdentifier.UNKNOWN), App.findDeepLink())
    }
}
