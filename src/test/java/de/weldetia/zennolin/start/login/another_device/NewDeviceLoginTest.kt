/*
 * Drives the new device's side of a login approved by another device. setUp finds or adds the
 * account and opens a session that plays the device already logged in. It then walks the app from
 * the start page, through the device button, to the emoji page. Each test answers the pending auth
 * request through the server's verify call: one accepts and sends the keys by socket, the other
 * denies. The lateinit fields carry the account, that session's client key and the activity from
 * setUp into the tests.
 */
package de.weldetia.zennolin.start.login.another_device

import android.os.Looper

import androidx.databinding.DataBindingUtil

import com.nimbusds.jose.jwk.RSAKey

import de.weldetia.stubs.server.StubStore
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.databinding.FragmentNewDeviceEmojisBinding
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.new_device.NewDeviceEmojisFragment
import de.weldetia.zennolin.start.login.login_denied.LoginDeniedFragment
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.zennolin.messenger.core.extensions.userInformation
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey

/**
 * The login approved by another device, from the start, against the stand-in server; the test
 * plays the logged-in device, through the server's calls and socket.
 */
@RunWith(RobolectricTestRunner::class)
class NewDeviceLoginTest {
    private companion object {
        const val EMAIL = "lena@example.org"
    }

    private val server = StartTestSupport.server
    private lateinit var account: StubStore.Account
    private lateinit var otherDevice: String
    private lateinit var activity: StartActivity

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun requestApprovalFromTheEmojiPage() {
        // Reuses the account when an earlier test in the run has already added it, so no second
        // account with this address is made.
        account = server.store.accounts.firstOrNull { it.email == EMAIL }
            ?: server.store.addAccount(EMAIL, "secret", setOf("password", "device"))
        // Client key of a second session on the account; the verify calls and the socket below act
        // as this device.
        otherDevice = server.store.openSession(account)
        activity = StartTestSupport.launch().get()
        // the stand-in serves its socket on a port of its own, not at the API address's /socket
        APIConfig.setSocketUrl(server.socketUrl)
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(activity)!!.requireView())!!
        startPage.emailEditText.setText(EMAIL)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(activity) is LoginMainFragment }
        val mainPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(activity)!!.requireView())!!
        settle()
        mainPage.executePendingBindings()
        mainPage.loginDeviceButton.performClick()

        waitFor("the emoji page") { settle(); currentFragment(activity) is NewDeviceEmojisFragment }
        val page = DataBindingUtil.getBinding<FragmentNewDeviceEmojisBinding>(currentFragment(activity)!!.requireView())!!
        settle()
        page.executePendingBindings()
        // the other device shows the emojis of the key it got with the request
        val request = synchronized(server.store) { server.store.authRequests.last() }
        assertEquals(EmojisUIModel.emojiChainOf(request.publicKey!!), page.emojiChain.tvEmojis.text.toString())
        // Right after the request, the resend button is off and its countdown shows.
        assertTrue(!page.btnResend.isEnabled && page.tvResendTimer.isShown)
    }

    /** Each test is a new install with a device id of its own: its socket registers anew. */
    @After
    fun tearDown() = Socket.disconnect()

    @Test
    fun approvalLogsInWithTheOtherDevicesKey() {
        val request = synchronized(server.store) { server.store.authRequests.last() }
        val userKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        // Builds the shared key from the public key the app sent, as the approving device would.
        // Its signature goes with the accept, so the app can recover the same key.
        val communicationKey = CommunicationKey.create(CryptoUtils.parsePublicKey(request.publicKey)!!)
        TestDevice.post("/auth/verify", mapOf(
            "client_key" to otherDevice, "auth_secret" to request.authSecret, "action" to "accept",
            "public_key" to request.publicKey!!, "key_signature" to communicationKey.keySignature!!
        ))
        // The key sync message is sent only after the app is logged in and its socket is
        // registered for the account, so the push has a listener.
        waitFor("the session and its socket") { settle(); APIConfig.isLoggedIn() && server.socket.isRegistered(account.id) }

        val device = TestDevice(otherDevice, "other-device")
        // The user's key pair as a JWK string; the second argument is left empty.
        val keys = KeyObject.UserPrivateKeyObject(
            RSAKey.Builder(userKeys.public as RSAPublicKey).privateKey(userKeys.private).build().toString(), ""
        )
        // Addressed by the device id from the request. The app is to decrypt encrypted_key_object
        // with the shared key it recovers from key_signature.
        device.send("key_sync_message", JSONObject()
            .put("device_id", request.deviceId)
            .put("key_signature", communicationKey.keySignature)
            .put("cipher", communicationKey.cipher)
            .put("encrypted_key_object", communicationKey.encrypt(keys))
            .put("decrypted_key_signature", communicationKey.decryptedKeySignature))

        waitFor("the main screen") { settle(); shadowOf(activity).peekNextStartedActivity() != null }
        device.close()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The app's stored client key must map to a session of this account.
        assertEquals(account.id, synchronized(server.store) { server.store.sessions[APIConfig.getClientKey()] })
        // The private key the app stored must be the one the other device encrypted.
        assertArrayEquals(userKeys.private.encoded, userInformation.getEncryptionPrivateKey()!!.encoded)
    }

    @Test
    fun denialShowsTheLoginDeniedPage() {
        val request = synchronized(server.store) { server.store.authRequests.last() }
        // A deny carries no key signature, only the session and the request's secret.
        TestDevice.post("/auth/verify", mapOf("client_key" to otherDevice, "auth_secret" to request.authSecret, "action" to "deny"))

        waitFor("the denied page") { settle(); currentFragment(activity) is LoginDeniedFragment }
    }
}
