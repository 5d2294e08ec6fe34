/*
 * Logs in with a password for an account that has no key pair, follows the login to CryptoActivity
 * and tests its key setup form. A valid, matching password enables the button; clicking it makes a
 * key pair, stores it and opens the main screen. A short or mismatched password keeps the button
 * disabled, and the login password gets a warning dialog and no key. logInFromTheStart runs before
 * each test and points activity and page at the new CryptoActivity and its fragment's binding.
 * type fills both fields and pushes them through the bindings.
 */
package de.weldetia.zennolin.fragments.crypto

import android.os.Looper
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.CryptoActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.zennolin.messenger.core.extensions.userInformation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The key setup after the password login of an account without a key pair. */
@RunWith(RobolectricTestRunner::class)
class GenerateEncryptionKeyTest {
    private companion object {
        const val EMAIL = "kai@example.org"
        const val LOGIN_PASSWORD = "login-pass1"
    }

    /**
     * Read anew from the store on each use; the !! holds because logInFromTheStart has added the
     * account.
     */
    private val account get() = StartTestSupport.server.store.accountByEmail(EMAIL)!!
    private lateinit var activity: CryptoActivity
    private lateinit var page: FragmentCryptoGenerateBinding
    /**
     * The button belongs to the activity, not to the fragment's binding, so it is looked up by id.
     */
    private val button: Button get() = activity.findViewById(R.id.crypto_positive_button)

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun logInFromTheStart() {
        val store = StartTestSupport.server.store
        // one server for the run: each test starts from an account without a key pair
        (store.accountByEmail(EMAIL) ?: store.addAccount(EMAIL, LOGIN_PASSWORD, setOf("password", "email")))
            .apply { publicKey = null; encryptedPrivateKey = null }
        val start = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(EMAIL)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val loginPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        settle()
        loginPage.passwordEditText.setText(LOGIN_PASSWORD)
        loginPage.executePendingBindings()
        loginPage.loginPasswordButton.performClick()

        waitFor("the key setup") { shadowOf(start).peekNextStartedActivity() != null }
        val intent = shadowOf(start).nextStartedActivity
        // The login must lead to the key setup rather than to the main screen.
        assertEquals(CryptoActivity::class.java.name, intent.component!!.className)
        activity = Robolectric.buildActivity(CryptoActivity::class.java, intent).setup().get()
        // The key setup holds a single fragment; single() fails if there is none or more than one.
        page = DataBindingUtil.getBinding(activity.supportFragmentManager.fragments.single().requireView())!!
    }

    private fun type(password: String, confirm: String) {
        page.etPassword.setText(password)
        page.etPasswordConfirm.setText(confirm)
        settle()
        page.executePendingBindings()
    }

    @Test
    fun keyPairIsMadeAndStoredThenTheMainScreenOpens() {
        // With both fields empty the button starts disabled.
        assertFalse(button.isEnabled)
        type("key-pass-22", "key-pass-22")
        assertTrue(button.isEnabled)
        button.performClick()

        waitFor("the main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The device no longer asks for a key pair.
        assertFalse(userInformation.isNeedToGenerateKeyPair)
        // the server holds the public half of the key this device keeps
        assertEquals(userInformation.getEncryptionPublicKey(), CryptoUtils.parsePublicKey(account.publicKey))
        assertTrue(account.encryptedPrivateKey!!.isNotEmpty())
    }

    @Test
    fun weakMismatchedOrLoginPasswordMakesNoKey() {
        // Under 8 characters the policy text shows its rule and the button stays disabled.
        type("short", "short")
        assertFalse(button.isEnabled)
        assertEquals("At least 8 characters", page.tvPasswordPolicy.text.toString())
        // The confirmation lacks the final character, so the fields do not match and the button
        // stays disabled.
        type("key-pass-22", "key-pass-2")
        assertFalse(button.isEnabled)

        type(LOGIN_PASSWORD, LOGIN_PASSWORD)
        // The login password meets the length rule, so no policy text shows and the button can be
        // clicked. The refusal comes only on the click, as a dialog.
        assertEquals("", page.tvPasswordPolicy.text.toString())
        button.performClick()
        waitFor("the warning") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.dialog_encryption_password_must_be_different),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // No public key reached the server and no activity was started, so no key was made.
        assertNull(account.publicKey)
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }
}
