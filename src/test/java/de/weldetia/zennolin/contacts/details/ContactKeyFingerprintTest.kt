/*
 * Checks the key fingerprint shown in a contact's details and the verified badge that appears
 * after scanning it. openTomsDetails seeds a company, Lena as the viewer and Tom with an RSA
 * public key plus a separate signing key registered at the server. It opens Tom's details through
 * the shared helpers and waits until the verify row shows the fingerprint the test computes
 * itself. Both tests read the header through the returned function, because the binding must be
 * looked up again after each layout.
 */
package de.weldetia.zennolin.contacts.details

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.EncryptionRoutes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.UserVerifyTest.Companion.scan
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.clickContact
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openContacts
import de.weldetia.zennolin.databinding.RowHeaderContactBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.qrcode.UserVerifyActivity
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.zennolin.messenger.activities.TopBarActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest

/** The contact details show the fingerprint of the user's signing key, from the server, and verify it. */
@RunWith(RobolectricTestRunner::class)
class ContactKeyFingerprintTest {
    private val store = StartTestSupport.server.store

    /**
     * Lena's contact details of Tom, who has a signing key, from the contacts tab ([name] keeps the
     * e-mails apart): the screen, its header and the fingerprint Tom's device shows.
     */
    private fun openTomsDetails(name: String): Triple<TopBarActivity, () -> RowHeaderContactBinding, String> {
        // The name argument keeps the company and the e-mails unique in the shared store, so both
        // tests can seed the same server.
        val company = store.addCompany("$name Inc")
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // Tom's encryption key is kept apart from the signing key; only the signing key's
        // fingerprint is expected on screen.
        tom.publicKey = CryptoUtils.toPem(CryptoUtils.generateKeyPair(2048)!!.public)
        val signing = CryptoUtils.generateKeyPair(2048)!!
        EncryptionRoutes.setSigningKey(store, tom, CryptoUtils.toPem(signing.public), "")

        val main = openContacts(lena.email, company)
        main.clickContact("Tom Tamm")
        val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rows = details.findViewById<RecyclerView>(R.id.recycler_view)
        fun header() = DataBindingUtil.getBinding<RowHeaderContactBinding>(rows.layOut().getChildAt(0))!!.also { it.executePendingBindings() }

        // SHA-256 of the encoded key, as hex in groups of four
        val expected = MessageDigest.getInstance("SHA-256").digest(signing.public.encoded)
            .joinToString("") { "%02X".format(it) }.chunked(4).joinToString(" ")
        // For example, digest bytes 0xAB 0x01 0x2C 0xFF give "AB01 2CFF"; a 32-byte SHA-256 digest
        // gives 64 hex digits in 16 groups.
        waitFor("the fingerprint") { expected in visibleTexts(header().rowVerify) }
        // ::header hands over the function itself, so each caller gets a freshly laid-out, rebound
        // header.
        return Triple(details, ::header, expected)
    }

    @Test
    fun contactDetailsShowTheFingerprintOfTheUsersKey() {
        val (_, header, expected) = openTomsDetails("keyprint")
        // The row shows only the label and then the fingerprint.
        assertEquals(listOf("Key fingerprint", expected), visibleTexts(header().rowVerify))
    }

    @Test
    fun scanningTheContactsCodeFromTheVerifyRowShowsTheContactVerified() {
        val (details, header, fingerprint) = openTomsDetails("keyverify")
        // The badge is hidden before any scan.
        assertEquals(View.GONE, header().badgeVerified.visibility)

        header().rowVerify.performClick()
        val verify = Robolectric.buildActivity(UserVerifyActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // The scanned value is exactly the fingerprint the details row shows, and the verify
        // screen finishes once it is accepted.
        verify.scan(fingerprint)
        waitFor("the key verified") { verify.isFinishing }
        // The details screen is still open and updates its own badge after the verify screen has
        // finished.
        waitFor("the verified badge") { header().badgeVerified.visibility == View.VISIBLE }
    }
}
