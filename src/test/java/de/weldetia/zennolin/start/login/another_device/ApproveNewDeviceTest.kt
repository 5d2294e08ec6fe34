/*
 * Drives the approving side of a device login from end to end. The app logs in by password and a
 * fresh key pair is stored as the user's. A TestDevice then posts an auth request as a new device.
 * The test checks that the approval dialog shows the emoji chain of the request's public key, and
 * then confirms it. The new device's socket must then receive two things: a verified login bound
 * to the same account, and a key sync message. Decrypted with the key recovered through the new
 * device's private key, that message must hold the user's private key.
 */
package de.weldetia.zennolin.start.login.another_device

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import de.zennolin.messenger.core.extensions.userInformation
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.security.KeyPairGenerator

/**
 * The logged-in side of the login approved by another device: the app, logged in from the start,
 * is asked to let a new device in (the test, through the server) and hands it the user's keys.
 */
@RunWith(RobolectricTestRunner::class)
class ApproveNewDeviceTest {
    private companion object {
        const val EMAIL = "jonas@example.org"
    }

    private val server = StartTestSupport.server

    /**
     * Runs everything queued on the paused main looper, so posted UI and LiveData work is done
     * before the next check.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() = Socket.disconnect()

    @Test
    fun allowingTheRequestHandsTheNewDeviceTheUsersKeys() {
        val account = server.store.addAccount(EMAIL, "secret", setOf("password", "device"))
        // Drops any earlier connection, so the login below opens a socket for this session.
        Socket.disconnect()
        val start: StartActivity = StartTestSupport.launch().get()
        // Points the app's socket at the test server's socket address.
        APIConfig.setSocketUrl(server.socketUrl)
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(EMAIL)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val mainPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        mainPage.passwordEditText.setText("secret")
        settle()
        mainPage.executePendingBindings()
        mainPage.loginPasswordButton.performClick()
        // Settles inside the poll, because the start of MainActivity is posted to the main looper.
        waitFor("the main screen") { settle(); shadowOf(start).peekNextStartedActivity() != null }
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup()
        // the keys the key setup stores
        val userKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        userInformation.setEncryptionPrivateKey(userKeys.private)
        // The approval can reach this app only once its socket is registered for the account.
        waitFor("the session's socket") { settle(); server.socket.isRegistered(account.id) }

        // the new device asks to be let in
        val newDeviceKeys = DeviceAuthRequestRepository.createKeyPair()
        val publicKey = DeviceAuthRequestRepository.publicKeyText(newDeviceKeys.public)
        // Registers with a device id and no session, as a device that is not logged in yet. The
        // constructor blocks until the server confirms the registration.
        val newDevice = TestDevice(null, "new-device")
        TestDevice.post("/auth/request", mapOf("email" to EMAIL, "public_key" to publicKey, "type" to "device", "device_id" to "new-device"))

        waitFor("the approval dialog") { settle(); ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Both sides derive the emojis from the same public key text, so the chains must be equal.
        assertEquals(EmojisUIModel.emojiChainOf(publicKey), dialog.findViewById<TextView>(R.id.tv_emojis)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("the keys") { settle(); newDevice.received("key_sync_message") != null }
        // Waits on the key sync message, then expects the verified event to be there as well;
        // otherwise the !! fails.
        val verified = newDevice.received("auth_request_verified")!!
        // The client key handed to the new device must name a session of the same account.
        assertEquals(account.id, synchronized(server.store) { server.store.sessions[verified.getJSONObject("login").getString("client_key")] })
        // Recovers the shared key from the signature with the new device's private key.
        val communicationKey = CommunicationKey.fromKeySignature(verified.getString("key_signature"), newDeviceKeys.private)!!
        val message = ServerEnvelope.json.decodeFromString(KeySyncMessage.serializer(), newDevice.received("key_sync_message").toString())
        newDevice.close()
        // The cast fails if the decrypted object is any other key type.
        val keys = communicationKey.decrypt(message) as KeyObject.UserPrivateKeyObject
        assertArrayEquals(userKeys.private.encoded, keys.encryptionKeyPair()!!.private.encoded)
    }
}
