/*
 * Drives the chat screen's action mode on a message that carries a file from the conversation's
 * storage, against the stub server's store. fileMessage seeds a company, two accounts, a
 * conversation, a file of its storage and a message pointing at that file, then opens the chat as
 * Lena and waits until both the text and the file name are shown; every test starts from there.
 * The save test answers the system's create-document request with an output stream registered on
 * the content resolver. The delete tests go through delete, which finds the dialog's one switch,
 * and then poll the store under its lock until the server's side has changed.
 */
package de.weldetia.zennolin.chat

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.android.material.materialswitch.MaterialSwitch
import de.weldetia.stubs.server.CloudStore
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.stubs.server.StubStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

/** The action mode's file actions on a message: saving its file on the device, deleting it with the message. */
@RunWith(RobolectricTestRunner::class)
class MessageFileActionsTest {
    /**
     * The getter reads the store again on each access, so it always follows whatever server
     * StartTestSupport holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on the main looper; the tests call it inside waitFor conditions so UI
     * work posted by callbacks happens between checks.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Borrows MessageActionsTest's act extension by using a fresh instance of that class as the
     * receiver; the action mode steps themselves live there.
     */
    private fun ChatActivity.act(text: String, action: String) = with(MessageActionsTest()) { act(text, action) }

    /**
     * Lena's conversation with Tom of the company [name], where [sender]'s message [text] carries
     * the file [fileName] of the conversation's storage, owned by [sender]; Lena opens it.
     */
    private fun fileMessage(name: String, text: String, fileName: String, content: String, lenasOwn: Boolean): Triple<ChatActivity, CloudStore.StubFile, Long> {
        // The name goes into the company and into both e-mail addresses, so each test's accounts
        // stay distinct in the shared store.
        val company = store.addCompany("$name Inc")
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // lenasOwn picks the sender and so the file's owner; the delete tests need Lena's own
        // file, because delete asserts that the file switch is shown for it.
        val sender: StubStore.Account = if (lenasOwn) lena else tom
        // The store passes the new id into the lambda; the file is tied to the conversation by
        // chat type and id, is owned by sender, and holds content as its bytes.
        val file = store.cloud.add { CloudStore.StubFile(it, fileName, false, 0, "conversation", conversation.id, sender.id, content.toByteArray()) }
        // The message points at the file only through fileIds.
        val message = store.messages.add("conversation", conversation.id, sender.id, text, false, "", fileIds = listOf(file.id))
        val activity = openConversation(lena, tom, company)
        // Both texts must be on screen before a test acts, since act finds the message by its
        // text.
        waitFor("the message with its file") { settle(); activity.chat().shownTexts().containsAll(listOf(text, fileName)) }
        // Returns the activity, the stub file and the message id; each test destructures only what
        // it needs.
        return Triple(activity, file, message.id)
    }

    @Test
    fun savedFileIsWrittenWhereTheUserPicks() {
        // The file is Tom's, so this saves a received file.
        val (activity) = fileMessage("savefile", "The minutes", "minutes.txt", "Minutes of Monday", lenasOwn = false)
        activity.act("The minutes", "Save file")

        // the system's screen to save a document, named as the file
        // the screens started before it are listed too: the newest is the save screen once it is started
        waitFor("the save screen") { settle(); shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_CREATE_DOCUMENT }
        // Taking the next intent consumes it; the peek in the wait above left it in place, so this
        // call gets the same request.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.action)
        // The suggested document name is the file's name.
        assertEquals("minutes.txt", asked.getStringExtra(Intent.EXTRA_TITLE))
        val picked = Uri.parse("content://documents.test/minutes.txt")
        val written = ByteArrayOutputStream()
        // Robolectric's content resolver hands this stream to any code that opens the picked Uri
        // for writing, so the app's write ends up in written.
        shadowOf(activity.contentResolver).registerOutputStream(picked, written)
        // Answers as the document picker would, with the chosen Uri as the result's data.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent().setData(picked))

        // Compares the whole content, so a partial write keeps the wait going.
        waitFor("the file's content saved") { written.toString() == "Minutes of Monday" }
    }

    /** Asks to delete Lena's message [text] with the dialog's file switch set to [withFile]. */
    private fun ChatActivity.delete(text: String, withFile: Boolean) {
        act(text, "Delete")
        // The newest dialog is taken as the delete confirmation that act opened.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Walks the decor view tree level by level: each step maps one level to all children of
        // its ViewGroups, and the sequence ends on an empty level; single() fails unless exactly
        // one MaterialSwitch is found.
        val switch = generateSequence(listOf<View>(dialog.window!!.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<MaterialSwitch>().single()
        // the own file of the chat's storage may go with the message; the switch offers it, on
        assertTrue(switch.isShown && switch.isChecked)
        // One click turns the switch off; when withFile is true it stays on as found.
        if (!withFile) switch.performClick()
        // Drains the main looper before the confirm button is pressed.
        settle()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun deletedMessageTakesItsFileAlongAtTheServer() {
        // The file is Lena's own, so the dialog offers the switch.
        val (activity, file, messageId) = fileMessage("deletefile", "My draft", "draft.txt", "First draft", lenasOwn = true)
        activity.delete("My draft", withFile = true)

        // Reads under the store's lock, as every check of the server's collections in these tests
        // does.
        waitFor("the file deleted at the server") { settle(); synchronized(store) { store.cloud.files.none { it.id == file.id } } }
        // single() fails if the message is gone altogether; a deleted message stays in the store,
        // marked by deletedAt.
        waitFor("the message deleted at the server") { settle(); synchronized(store.messages) { store.messages.messages.single { it.id == messageId }.deletedAt != null } }
    }

    @Test
    fun withTheSwitchOffOnlyTheMessageIsDeleted() {
        val (activity, file, messageId) = fileMessage("keepfile", "Old plan", "plan.txt", "The plan", lenasOwn = true)
        activity.delete("Old plan", withFile = false)

        // The message is deleted the same way as with the switch on.
        waitFor("the message deleted at the server") { settle(); synchronized(store.messages) { store.messages.messages.single { it.id == messageId }.deletedAt != null } }
        // Checked once, after the message's deletion has been seen: the file must still be in the
        // store.
        assertTrue(synchronized(store) { store.cloud.files.any { it.id == file.id } })
    }
}
