/*
 * Checks that blocking a contact in a chat opened from the chats tab leads to a blocked-user
 * dialog on the main screen once it is in front again. The test seeds a company, Lena, Tom and a
 * conversation with one message at the stub server, then opens the main screen as Lena and taps
 * the conversation row. Robolectric only records started activities, so the chat is built from the
 * recorded intent. The block is confirmed there, and the main screen is then resumed by hand so
 * its dialog can appear.
 */
package de.weldetia.zennolin.fragments.main

import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import de.weldetia.stubs.server.PrivacyRoutes
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Back on the chats tab after a block in a chat opened from it, a dialog tells the user is blocked. */
@RunWith(RobolectricTestRunner::class)
class UserBlockedDialogTest {
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task now due on the main looper, so posted UI work such as showing a dialog is
     * done before the next check.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aBlockInAChatFromTheChatsTabIsToldThereOnceTheChatCloses() {
        val company = store.addCompany("Block Dialog Inc")
        val lena = store.addAccount("lena.blockdialog@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.blockdialog@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        store.messages.add("conversation", conversation.id, tom.id, "Call me back", false, "")

        val main = openMainScreen(lena.email, company)
        waitFor("the conversation") { main.row(1, "Tom Tamm", "Call me back") != null }
        main.row(1, "Tom Tamm", "Call me back")!!.performClick()
        // the chat screen covers the main screen, as Android pauses it
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        // The row tap only recorded its intent; setup() takes the chat built from it through
        // create, start and resume.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_block_user))
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Locks the store because the stub server changes it on other threads.
        waitFor("Tom blocked") { synchronized(store) { tom.id in PrivacyRoutes.blockedBy(store, lena.id) } }
        waitFor("the chat screen closed") { chat.isFinishing }
        // Keeps the latest dialog so far, so the wait below can tell a newly shown one apart by
        // identity.
        val confirm = ShadowDialog.getLatestDialog()

        // the main screen in front again
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "test"))
        // Settles on each poll, since the dialog is shown from posted work.
        waitFor("the dialog") { settle(); ShadowDialog.getLatestDialog() !== confirm }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Unwraps the dialog's context through ContextWrapper bases to its first Activity, which
        // must be the main screen and not the closing chat.
        assertEquals(main, generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.first { it is Activity })
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Tom Tamm is blocked"))
    }
}
