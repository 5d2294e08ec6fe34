/*
 * Drives the QR code login end to end, once from each side. In the first test the app is the new
 * device: it shows a code from the server, the test finds the matching auth request in the store,
 * accepts it through /auth/verify as an already open session of the same account, and then sends a
 * key_sync_message over the socket. That message carries a fresh RSA key encrypted with a
 * CommunicationKey built from the request's public key. In the second test the app is the
 * logged-in device that confirms a code a TestDevice requested, and the test decrypts the keys it
 * receives. Both tests share StartTestSupport.server's store, so tearDown restores its login
 * methods.
 */
package de.weldetia.zennolin.start.login.qr_code

import android.os.Looper

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.nimbusds.jose.jwk.RSAKey

import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.DialogQrCodeBinding
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin.start.login.start_page.QRCodeBottomSheetDialog
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.CommunicationKey
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import de.zennolin.messenger.core.extensions.userInformation

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey

/**
 * The QR code login from the start page, against the stand-in server; the test plays the
 * logged-in device that scans the code, through the server's calls and socket.
 */
@RunWith(RobolectricTestRunner::class)
class QrCodeLoginTest {
    /**
     * A getter, so each access reads StartTestSupport.server.store again instead of keeping one
     * store object.
     */
    private val store get() = StartTestSupport.server.store
    /**
     * Read once, when the test object is built and before any test changes it, so tearDown can put
     * back the server's default methods.
     */
    private val defaultMethods = store.supportedLoginMethods

    /**
     * Runs every task queued on the main looper. The wait conditions call it so that work the app
     * posts happens between checks.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        // The store outlives this test, so without this reset qr_code would stay enabled for later
        // tests. Socket.disconnect closes the socket the app opened when it logged in.
        store.supportedLoginMethods = defaultMethods
        Socket.disconnect()
    }

    @Test
    fun scannedCodeApprovedByAnotherDeviceLogsIn() {
        // qr_code is enabled both on the server and for the account before the start page is
        // launched, so the wait below can see the QR button.
        store.supportedLoginMethods = setOf("password", "qr_code")
        val account = store.addAccount("mira@example.org", "secret", setOf("password", "qr_code"))
        // The client key of a session that is already open for the account. It acts as the
        // scanning device in /auth/verify and on the socket.
        val otherDevice = store.openSession(account)
        val activity = StartTestSupport.launch().get()
        val startFragment = currentFragment(activity)!!
        val page = DataBindingUtil.getBinding<FragmentLoginStartBinding>(startFragment.requireView())!!
        // Flushes pending bindings first, so qrButton's visibility reflects the latest UI model
        // when isShown is read.
        waitFor("the QR login") { page.executePendingBindings(); page.qrButton.isShown }
        page.qrButton.performClick()

        // the sheet shows the code the server gave; the other device scans it and approves
        lateinit var scanned: String
        // The sheet is a child fragment of the start fragment, found by its class-name tag. While
        // the sheet, its view or its text is missing, scanned stays empty and the wait tries
        // again.
        waitFor("the QR code") {
            settle()
            val sheet = startFragment.childFragmentManager.findFragmentByTag(QRCodeBottomSheetDialog::class.java.name)
            scanned = sheet?.view?.let { DataBindingUtil.getBinding<DialogQrCodeBinding>(it) }?.qrCode?.text?.toString().orEmpty()
            scanned.isNotEmpty()
        }
        // The shown text must equal exactly one request's authSecret; single fails on none or
        // several. The list is read while holding the store's monitor.
        val request = synchronized(store) { store.authRequests.single { it.authSecret == scanned } }
        // keySignature, cipher and encrypt below all come from this one CommunicationKey, so the
        // verify call and the key sync message refer to the same key.
        val communicationKey = CommunicationKey.create(CryptoUtils.parsePublicKey(request.publicKey)!!)
        TestDevice.post("/auth/verify", mapOf(
            "client_key" to otherDevice, "auth_secret" to scanned, "action" to "accept", "qr_code" to "1",
            "public_key" to request.publicKey!!, "key_signature" to communicationKey.keySignature!!
        ))
        // Both must hold: the app is logged in, and its socket is registered for account.id,
        // because the key sync message below travels over that socket.
        waitFor("the session and its socket") { settle(); APIConfig.isLoggedIn() && StartTestSupport.server.socket.isRegistered(account.id) }

        val userKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        // The user's key goes in as a JWK string that holds the public and private halves; the
        // second argument is an empty string.
        val keys = KeyObject.UserPrivateKeyObject(
            RSAKey.Builder(userKeys.public as RSAPublicKey).privateKey(userKeys.private).build().toString(), ""
        )
        val device = TestDevice(otherDevice, "scanning-device")
        // device_id addresses the message to the device that made the request; the other fields
        // let it open encrypted_key_object.
        device.send("key_sync_message", JSONObject()
            .put("device_id", request.deviceId)
            .put("key_signature", communicationKey.keySignature)
            .put("cipher", communicationKey.cipher)
            .put("encrypted_key_object", communicationKey.encrypt(keys))
            .put("decrypted_key_signature", communicationKey.decryptedKeySignature))

        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity in the assert
        // below can still take it.
        waitFor("the main screen") { settle(); shadowOf(activity).peekNextStartedActivity() != null }
        device.close()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The client key the app now holds must map to this account in the server's sessions.
        assertEquals(account.id, synchronized(store) { store.sessions[APIConfig.getClientKey()] })
        // Equal encoded bytes show that the key the app stored is the one sent, after encryption
        // and decryption.
        assertArrayEquals(userKeys.private.encoded, userInformation.getEncryptionPrivateKey()!!.encoded)
    }

    /** The scanning side: a logged-in device hands the code's text on and the new device gets in. */
    @Test
    fun scanningTheCodeHandsTheNewDeviceTheUsersKeys() {
        // The account allows only password, the method the UI login below uses.
        val account = store.addAccount("tom@example.org", "secret", setOf("password"))
        val start = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(account.email)
        // The looper runs first and the bindings are then flushed, so Next sees the typed e-mail
        // before it is clicked.
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val mainPage = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        mainPage.passwordEditText.setText("secret")
        settle()
        mainPage.executePendingBindings()
        mainPage.loginPasswordButton.performClick()
        waitFor("the main screen") { settle(); shadowOf(start).peekNextStartedActivity() != null }
        // The intent the password login started is built into a real MainActivity, which then owns
        // the AuthViewModel used below.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val userKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        // The key the app should hand on. It is set directly instead of arriving through a key
        // sync.
        userInformation.setEncryptionPrivateKey(userKeys.private)
        // The keys leave this device over its socket, so the socket must be registered before the
        // code is confirmed.
        waitFor("the session's socket") { settle(); StartTestSupport.server.socket.isRegistered(account.id) }

        // the new device shows its code; this device scans it
        val newDeviceKeys = DeviceAuthRequestRepository.createKeyPair()
        // A null client key means a device that is not logged in. It listens as "qr-device", the
        // device_id used in the request below.
        val newDevice = TestDevice(null, "qr-device")
        // The auth_secret from the request is the text a QR code would show.
        val code = TestDevice.post("/auth/request", mapOf(
            "public_key" to DeviceAuthRequestRepository.publicKeyText(newDeviceKeys.public), "type" to "qr_code", "device_id" to "qr-device"
        )).getJSONObject("payload").getString("auth_secret")
        var confirmed: Resource<Boolean>? = null
        // observeForever keeps the LiveData active without a lifecycle owner; confirmed holds the
        // last emitted Resource.
        ViewModelProvider(main)[AuthViewModel::class.java].confirmQrFingerprint(code).observeForever { confirmed = it }

        // After this wait, the asserts expect confirmed to be set and auth_request_verified to
        // have arrived already.
        waitFor("the keys") { settle(); newDevice.received("key_sync_message") != null }
        assertTrue(confirmed!!.isSuccess)
        val verified = newDevice.received("auth_request_verified")!!
        // The login in auth_request_verified names the session the server made for the new device,
        // and it must belong to the account.
        assertEquals(account.id, synchronized(store) { store.sessions[verified.getJSONObject("login").getString("client_key")] })
        val communicationKey = CommunicationKey.fromKeySignature(verified.getString("key_signature"), newDeviceKeys.private)!!
        // The raw socket JSON is parsed with ServerEnvelope.json into the same KeySyncMessage type
        // the app uses.
        val message = ServerEnvelope.json.decodeFromString(KeySyncMessage.serializer(), newDevice.received("key_sync_message").toString())
        newDevice.close()
        // The cast fails the test if the decrypted object is any other KeyObject type.
        val keys = communicationKey.decrypt(message) as KeyObject.UserPrivateKeyObject
        assertArrayEquals(userKeys.private.encoded, keys.encryptionKeyPair()!!.private.encoded)
    }
}
