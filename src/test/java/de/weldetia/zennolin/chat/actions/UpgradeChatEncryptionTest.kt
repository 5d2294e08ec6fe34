/*
 * Checks that opening a conversation without keys makes the client create a chat key and upload
 * one copy per member. Each copy is encrypted to that member's public key, and only members whose
 * public key is covered by their signing key's signature get one. lenaWithKeyPairAndTom logs Lena
 * in, sets her key password on the crypto screen so she gets a key pair, starts the main screen
 * and seeds her signing key. Tom's key pair comes from the test, so his copy can be decrypted
 * here. The tests then poll EncryptionRoutes for the conversation's keys.
 */
package de.weldetia.zennolin.chat.actions

import android.os.Looper
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.EncryptionRoutes
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.chat.ChatTest
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding
import de.weldetia.zennolin.dataholder.MessageDataTest
import de.weldetia.zennolin.activities.CryptoActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyPair

/** A conversation that isn't encrypted yet is upgraded when its screen opens. */
@RunWith(RobolectricTestRunner::class)
class UpgradeChatEncryptionTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** [account]'s signing key, with its signature of the account's encryption key, as the server keeps them. */
    private fun seedSigningKey(account: StubStore.Account) {
        // A fresh 2048-bit pair; only its public half and the signature reach the server.
        val signing = CryptoUtils.generateKeyPair(2048)!!
        // The fingerprint is computed from the account's current public key and its id, so it
        // covers the key the server holds at this moment.
        val fingerprint = CryptoUtils.computeFingerprint(CryptoUtils.parsePublicKey(account.publicKey)!!, account.id)!!
        // Must run after the public key is set: if the key changes later, the signature still
        // covers the old one.
        EncryptionRoutes.setSigningKey(store, account, CryptoUtils.toPem(signing.public), CryptoUtils.sign(fingerprint, signing.private))
    }

    /** Lena and Tom of a new company; Lena logs in first and makes her key pair, Tom's keys are [tomKeys]. */
    private fun lenaWithKeyPairAndTom(tag: String, tomKeys: KeyPair): Triple<StubStore.Account, StubStore.Account, StubStore.Company> {
        val company = store.addCompany("Upgrade $tag Inc")
        val lena = store.addAccount("lena.upgrade.$tag@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.upgrade.$tag@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // Tom's public key is stored as PEM from the given pair, so the test keeps his private
        // key.
        tom.publicKey = CryptoUtils.toPem(tomKeys.public)
        // Logging in as Lena starts the crypto screen, which is built from the intent the start
        // screen fired.
        val start = MessageDataTest().logIn(lena.email, "secret")
        val crypto = Robolectric.buildActivity(CryptoActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val keyPage = DataBindingUtil.getBinding<FragmentCryptoGenerateBinding>(crypto.supportFragmentManager.fragments.single().requireView())!!
        keyPage.etPassword.setText("key-pass-22")
        // The same password in both fields, so the confirmation matches.
        keyPage.etPasswordConfirm.setText("key-pass-22")
        settle()
        // Runs pending data binding updates so the typed text is bound before the button is
        // pressed.
        keyPage.executePendingBindings()
        crypto.findViewById<android.view.View>(R.id.crypto_positive_button).performClick()
        // The key step is over once the crypto screen starts its next activity, the main screen.
        waitFor("the main screen") { shadowOf(crypto).peekNextStartedActivity() != null }
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(crypto).nextStartedActivity).setup()
        // Lena's public key exists only after the crypto step, so her signing key is seeded last.
        seedSigningKey(lena)
        return Triple(lena, tom, company)
    }

    @Test
    fun openedConversationGetsAKeyForEachMember() {
        val tomKeys: KeyPair = CryptoUtils.generateKeyPair(2048)!!
        val (lena, tom, company) = lenaWithKeyPairAndTom("all", tomKeys)
        // Tom's signature covers the public key set earlier, so his copy is expected.
        seedSigningKey(tom)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        ChatTest.openConversation(lena, tom, company)
        // keysOf stays null until the upgrade's keys arrive.
        waitFor("the upgrade") { settle(); EncryptionRoutes.keysOf(store, conversation.id) != null }

        // each member's copy opens with the member's private key, to the same key
        val keys = EncryptionRoutes.keysOf(store, conversation.id)!!
        // Exactly the two members, keyed by account id.
        assertEquals(setOf(lena.id, tom.id), keys.keys)
        val tomsKey = CryptoUtils.decryptWithPrivateKey(keys.getValue(tom.id).key, tomKeys.private)!!
        // Lena's private key is read from the app's settings, where the crypto step left it.
        val lenasKey = CryptoUtils.decryptWithPrivateKey(keys.getValue(lena.id).key, de.zennolin.messenger.settings.Settings.get().privateKey()!!)!!
        // 32 bytes, a 256-bit symmetric key.
        assertEquals(32, tomsKey.size)
        // Both copies decrypt to the same bytes.
        assertArrayEquals(lenasKey, tomsKey)
    }

    @Test
    fun memberWhoseKeyItsSigningKeyDidNotSignGetsNoCopy() {
        val tomKeys: KeyPair = CryptoUtils.generateKeyPair(2048)!!
        val (lena, tom, company) = lenaWithKeyPairAndTom("forged", tomKeys)
        // Tom's signing key signed another key than the one the server hands out for him
        seedSigningKey(tom)
        // Replacing the key after signing leaves a signature that doesn't match the key the server
        // hands out.
        tom.publicKey = CryptoUtils.toPem(CryptoUtils.generateKeyPair(2048)!!.public)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        ChatTest.openConversation(lena, tom, company)
        waitFor("the upgrade") { settle(); EncryptionRoutes.keysOf(store, conversation.id) != null }
        // Only Lena's copy exists; the upgrade still happens without Tom's.
        assertEquals(setOf(lena.id), EncryptionRoutes.keysOf(store, conversation.id)!!.keys)
    }
}
