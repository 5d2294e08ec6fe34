/*
 * Checks the register deep link for a client that is already logged in. The test starts its own
 * StubServer and points APIConfig at it with a session key for the account. It opens the link
 * through ExternalUriNavigationActivity and lets StartActivity forward to the membership page.
 * Submitting the prefilled key adds the key's company to the account and to the local company
 * table, and a second submit with the same key must show the server's refusal. tearDown empties
 * the company table, drops the client key, clears the deep link and stops the server.
 */
package de.weldetia.zennolin.companies

import android.content.Intent
import android.net.Uri
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.addRegistrationKey
import de.weldetia.zennolin.databinding.FragmentCompanyExtendMembershipBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.actions.activities.ExternalUriNavigationActivity
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.preferences.company.CompanyMembershipFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompanyMembershipTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a freshly started server.
     */
    private val server = StubServer().start()

    @After
    fun tearDown() {
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
        // The client key and the deep link are cleared so they do not carry over into the next
        // test.
        APIConfig.setClientKey(null)
        App.clearDeepLink()
        server.stop()
    }

    @Test
    fun registerLinkWhenLoggedInJoinsTheKeysCompany() {
        val north = server.store.addCompany("North")
        val south = server.store.addCompany("South")
        val anna = server.store.addAccount("anna@example.org", "secret", company = north)
        server.store.addRegistrationKey("K-SOUTH", south)
        APIConfig.setApiUrl(server.baseUrl)
        // The session opened in the store becomes the client key, so the app's requests run as
        // that account.
        APIConfig.setClientKey(server.store.openSession(anna))

        // Only setup() is needed here: the link activity's effect is picked up later by
        // StartActivity.
        Robolectric.buildActivity(
            ExternalUriNavigationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/register?key=K-SOUTH"))
        ).setup()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Goes through the started intents in order and returns the first one for TopBarActivity,
        // skipping any others; it returns null if there is none.
        fun membershipIntent() = generateSequence { shadowOf(start).nextStartedActivity }
            .firstOrNull { it.component?.className == TopBarActivity::class.java.name }
        val intent = membershipIntent()!!
        // TopBarActivity picks its fragment from the class name in this extra.
        assertEquals(CompanyMembershipFragment::class.java.name, intent.getStringExtra("fragment_creation_class"))

        val page = Robolectric.buildActivity(TopBarActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<CompanyMembershipFragment>().single()
        val fields = DataBindingUtil.getBinding<FragmentCompanyExtendMembershipBinding>(fragment.requireView())!!
        // The key from the link's query string is already filled in.
        assertEquals("K-SOUTH", fields.keyInput.text.toString())
        fields.submitButton.performClick()
        waitFor("the join") { page.isFinishing }
        assertTrue(south.id in anna.companyIds)
        val stored = runBlocking { EncryptedRoomDatabase.getInstance().companyDao().observeCompanies().first() }
        // The local table now lists both companies of the account, the new one after the first.
        assertEquals(listOf("North", "South"), stored.map { it.name })

        // The key is used up: a second join is refused with the server's message.
        val again = Robolectric.buildActivity(TopBarActivity::class.java, intent).setup().get()
        val againFields = DataBindingUtil.getBinding<FragmentCompanyExtendMembershipBinding>(
            again.supportFragmentManager.fragments.filterIsInstance<CompanyMembershipFragment>().single().requireView()
        )!!
        againFields.submitButton.performClick()
        waitFor("the error") { againFields.keyInputLayout.error == "This registration key has been used already" }
    }
}
