/*
 * Robolectric tests that open a two-person company conversation from the stub server, move to its
 * info page, and drive the partner-key verification row and the access signature row. openInfo
 * seeds the store with Lena, Tom and a fresh signing key for Tom, opens the chat as Lena and waits
 * until the info fragment's binding shows a name. The signingKey field it sets is what the first
 * test later hashes into the expected code. The companion's scan answers a camera request that
 * UserVerifyActivity has just started with a generated QR picture, and settle drains the main
 * looper between steps so that posted work and bindings catch up.
 */
package de.weldetia.zennolin.chat.chat_info

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import de.weldetia.stubs.server.EncryptionRoutes
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.chat_info.channel_conversation.ChannelConversationInfoActionHandler
import de.weldetia.zennolin.chat.chat_info.signature.ChatSignatureBottomSheetDialog
import de.weldetia.zennolin.databinding.ChatActionbarBinding
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.qrcode.UserVerifyActivity
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

/** Chat info's verification of the partner's key (a scanned QR code) and its access signature row. */
@RunWith(RobolectricTestRunner::class)
class UserVerifyTest {
    /**
     * Read through StartTestSupport on every access, so it is always the store of the server
     * StartTestSupport holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /** Lena's conversation with Tom, who has a signing key, and its information page. */
    private fun openInfo(name: String): Pair<ChatActivity, FragmentChatInfoBinding> {
        // The name goes into the company and both e-mail addresses, so the two tests seed
        // different accounts in the shared store.
        val company = store.addCompany("$name Inc")
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // Tom's encryption key; the separate signing key on the next line is the one the
        // verification test fingerprints.
        tom.publicKey = CryptoUtils.toPem(CryptoUtils.generateKeyPair(2048)!!.public)
        // Kept in the field because the verification test builds its expected code from
        // signingKey.encoded; reading it before openInfo runs throws, since the field is lateinit.
        signingKey = CryptoUtils.generateKeyPair(2048)!!.public
        EncryptionRoutes.setSigningKey(store, tom, CryptoUtils.toPem(signingKey), "")
        store.chats.addConversation(listOf(lena, tom))
        val chat = openConversation(lena, tom, company)
        // The click on the chat's click area leads to the info page; the fragment is looked up
        // afterwards instead of being taken from the click.
        chat.findViewById<View>(R.id.clickArea).performClick()
        // Re-reads the current fragment's binding on every call, so it returns null until the info
        // fragment's view exists.
        fun info() = chat.getCurrentFragment()?.view?.let { DataBindingUtil.getBinding<FragmentChatInfoBinding>(it) }
        // Waits for chatName to hold text, which means the binding has been filled and not merely
        // inflated.
        waitFor("the chat info") { settle(); info()?.chatName?.text?.isNotEmpty() == true }
        return chat to info()!!
    }

    private lateinit var signingKey: java.security.PublicKey

    companion object {
    /**
     * Runs the tasks that are due on the paused main looper, so clicks and async results posted
     * there take effect before the next assertion.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** A picture of the QR code of [text], as the camera app hands it back. */
    private fun picture(text: String): Intent {
        // Encodes the text into a 300 by 300 bit matrix.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        // The index is split into column it % 300 and row it / 300, because createBitmap reads the
        // array row by row; for example, index 301 is pixel x 1, y 1.
        val pixels = IntArray(300 * 300) { if (matrix[it % 300, it / 300]) Color.BLACK else Color.WHITE }
        // The bitmap goes under "data", the extra in which a camera returns its thumbnail.
        return Intent().putExtra("data", Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888))
    }

    /** Answers the scanner's request for a picture with the QR code of [text]. */
    fun UserVerifyActivity.scan(text: String) {
        // Settles first so that the activity has actually started its camera request.
        settle()
        // Takes the oldest pending started-for-result request off the queue, so a second scan
        // needs a fresh request from the activity.
        val request = shadowOf(this).nextStartedActivityForResult
        // Delivers RESULT_OK with the picture for that request's intent, which reaches the
        // activity as its activity result.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, picture(text))
        // Settles again so that the decoding and the resulting toast or finish run.
        settle()
    }
    }

    @Test
    fun scannedPartnerKeyVerifiesThePartnerAndAnotherCodeIsRefused() {
        val (chat, info) = openInfo("verify")
        val handler = info.actionHandler as ChannelConversationInfoActionHandler
        // The fingerprint is loaded asynchronously, so the row is only checked once
        // currentFingerprint is set.
        waitFor("the partner's fingerprint") { settle(); handler.currentFingerprint != null }
        // Flushes the bindings so that the visibilities reflect the loaded model before they are
        // asserted.
        info.executePendingBindings()
        assertEquals(View.VISIBLE, info.verifyRow.visibility)
        assertEquals(View.GONE, info.verificationBadge.visibility)

        info.verifyRow.performClick()
        // The verify screen is built from the intent the row click started, which also takes that
        // intent off the queue.
        val verify = Robolectric.buildActivity(UserVerifyActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()

        // a code of another key is refused: the screen stays and nothing is verified
        verify.scan("0000 1111 2222 3333")
        assertEquals(verify.getString(R.string.user_verify_mismatch), ShadowToast.getTextOfLatestToast())
        // A refused code leaves the screen running, so the same activity can scan again.
        assertFalse(verify.isFinishing)

        // the partner's device shows the SHA-256 of its signing key, as hex in groups of four
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(signingKey.encoded)
            .joinToString("") { "%02X".format(it) }.chunked(4).joinToString(" ")
        // The first scan used up the earlier camera request, so the preview is clicked to start a
        // new one.
        verify.findViewById<View>(R.id.preview).performClick()
        verify.scan(fingerprint)
        // Finishing is how the screen signals that the code was accepted.
        waitFor("the key verified") { settle(); verify.isFinishing }
        assertEquals(verify.getString(R.string.user_verify_success), ShadowToast.getTextOfLatestToast())
        // Both the model's status and the badge's visibility must change before the check passes.
        waitFor("the badge on the info page") {
            settle(); info.executePendingBindings()
            info.chatInfoUiModel!!.verificationStatus == UserVerificationStatus.VERIFIED && info.verificationBadge.visibility == View.VISIBLE
        }

        // back on the conversation its top bar holds one title bar, the current one with the badge
        chat.onBackPressedDispatcher.onBackPressed()
        // Walks the view tree and collects each view bound to a ChatActionbarBinding without
        // descending into it; a view that is neither bound nor a group yields an empty list.
        fun bars(view: View): List<ChatActionbarBinding> = (DataBindingUtil.getBinding<ViewDataBinding>(view) as? ChatActionbarBinding)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { bars(g.getChildAt(it)) } }.orEmpty()
        // Flushes each bar's bindings before checking isShown, which also requires every ancestor
        // to be visible.
        waitFor("the top bar's badge") { settle(); bars(chat.findViewById(R.id.toolbar)).onEach { it.executePendingBindings() }.any { it.badgeVerified.isShown } }
        // Exactly one bar is expected, so the status update must not stack a second title bar in
        // the toolbar.
        assertEquals(1, bars(chat.findViewById(R.id.toolbar)).size)
    }

    @Test
    fun signatureRowOpensTheSheetOfItsState() {
        val (chat, info) = openInfo("signature")
        info.executePendingBindings()
        // Whatever signature state the model holds, the row must show that state's title.
        val state = info.chatInfoUiModel!!.signatureStatus
        assertEquals(chat.getString(state.titleRes), info.signatureStatus.text.toString())

        info.signatureRow.performClick()
        settle()
        // The sheet is found by its class name as the fragment tag, and the cast fails if the row
        // opened anything else.
        val sheet = chat.supportFragmentManager.findFragmentByTag(ChatSignatureBottomSheetDialog::class.java.name) as ChatSignatureBottomSheetDialog
        // The sheet must show exactly the title and then the description, with no other visible
        // texts.
        assertEquals(listOf(chat.getString(state.titleRes), chat.getString(state.descriptionRes)), visibleTexts(sheet.requireView()))
    }
}
