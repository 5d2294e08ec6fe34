package de.weldetia.zennolin.activities

import android.os.Looper
import androidx.databinding.DataBindingUtil
import de.weldetia.zennolin.customs.drawer.CompanyDrawerItem
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen after the first password login, from the start. */
@RunWith(RobolectricTestRunner::class)
class FirstCompanyTest {

    @After
    fun tearDown() {
        runBlocking { EncryptedRoomDatabase.getInstance().companyDao().replaceAll(emptyList()) }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun firstCompanyBecomesActiveAfterTheFirstLogin() {
        val store = StartTestSupport.server.store
        val alpha = store.addCompany("Alpha")
        val beta = store.addCompany("Beta")
        store.addAccount("lea@example.org", "secret", setOf("password"), company = alpha).apply {
            companyIds.add(beta.id)
            encryptedPrivateKey = "stored key"
        }
        val start = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText("lea@example.org")
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val page = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        page.passwordEditText.setText("secret")
        settle()
        page.executePendingBindings()
        page.loginPasswordButton.performClick()
        waitFor("the main screen") { shadowOf(start).peekNextStartedActivity() != null }
        assertEquals(-1L, Settings.get().companySettings.activeCompanyId)

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        waitFor("the drawer's companies") { main.binding.slider.itemAdapter.adapterItems.filterIsInstance<CompanyDrawerItem>().size == 2 }
        waitFor("the active company") { Settings.get().companySettings.activeCompanyId == alpha.id }
        assertEquals("Alpha", Settings.get().companySettings.activeCompanyName)
    }
}
