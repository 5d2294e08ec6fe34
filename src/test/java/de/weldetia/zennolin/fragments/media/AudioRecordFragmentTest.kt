/*
 * Tests recording an audio message with AudioRecordFragment, hosted in a TopBarActivity that a
 * chat starts for result, and what the chat does with the result. Each test first calls
 * openRecorder, which seeds Lena, Tom and their conversation, fills conversationId and tomsDevice,
 * grants the microphone, opens the chat, picks Audio and starts recording. The sending test stops,
 * adds a caption, sends, writes the recording file itself, passes the result back to the chat and
 * runs the upload service by hand, then checks the server, Tom's device and Lena's bubble. The
 * other test backs out and expects no upload.
 */
package de.weldetia.zennolin.fragments.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.core.content.IntentCompat
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.main.attachment.UploadService
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An audio message recorded from the chat's attachment menu ("Audio", AudioRecordFragment) and sent into the chat. */
@RunWith(RobolectricTestRunner::class)
class AudioRecordFragmentTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Set by openRecorder and used to pick this conversation's messages out of the shared store.
     */
    private var conversationId = 0L
    /**
     * Also set by openRecorder; it collects what the server pushes to Tom, and each test closes
     * it.
     */
    private lateinit var tomsDevice: TestDevice

    /** Lena's conversation with Tom, and the recorder opened from it, recording. */
    private fun openRecorder(name: String): Triple<ChatActivity, Intent, TopBarActivity> {
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany("$name Inc")
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        conversationId = store.chats.addConversation(listOf(lena, tom)).id
        tomsDevice = TestDevice(store.openSession(tom), "tom-$name-device")
        // the user lets the app use the microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        val chat = openConversation(lena, tom, company)
        chat.attach("Audio")
        // Walks the activities the chat started for result, in order, until the sequence ends at
        // null, and keeps the first one naming AudioRecordFragment; if there is none, first()
        // throws NoSuchElementException.
        val intent = generateSequence { shadowOf(chat).nextStartedActivityForResult }.map { it.intent }
            .first { it.getStringExtra("fragment_creation_class") == AudioRecordFragment::class.java.name }
        val recorder = Robolectric.buildActivity(TopBarActivity::class.java, intent).setup().get()
        settle()
        // Recording starts here, so each test begins with the recorder running.
        recorder.findViewById<android.view.View>(R.id.record_button).performClick()
        settle()
        return Triple(chat, intent, recorder)
    }

    @Test
    fun recordedAudioIsSentIntoTheConversation() {
        val (chat, recorderIntent, recorder) = openRecorder("audiorec")
        recorder.findViewById<android.view.View>(R.id.play_control_button).performClick() // stop
        settle()
        recorder.findViewById<EditText>(R.id.message_input).setText("Listen to this")
        recorder.findViewById<android.view.View>(R.id.send_button).performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).resultCode)
        val result = shadowOf(recorder).resultIntent
        val recording = IntentCompat.getParcelableExtra(result, "key_file_provider", LocalFileProvider::class.java)!!.file
        assertEquals(de.weldetia.zennolin.globals.Config.getTempDirectory(), recording.parentFile)
        // Robolectric's MediaRecorder writes no file: the audio it would have recorded into the file it was given
        val recorded = ByteArray(2048) { (it % 251).toByte() }
        // Byte i is i mod 251 (index 300 gives 49), so the uploaded content can be compared byte
        // for byte.
        recording.writeBytes(recorded)

        // Hands the recorder's result to the chat as if the recorder had returned; afterwards the
        // chat has started a service.
        shadowOf(chat).receiveResult(recorderIntent, Activity.RESULT_OK, result)
        settle()
        val upload = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // Robolectric does not run started services itself, so the upload service is created and
        // given its start command with start id 1.
        Robolectric.buildService(UploadService::class.java, upload).create().startCommand(0, 1)

        waitFor("the audio message at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == conversationId && it.fileIds.isNotEmpty() } } }
        // single() fails unless the conversation holds exactly one message, so the caption and the
        // file must arrive together.
        val message = synchronized(store.messages) { store.messages.messages.single { it.chatId == conversationId } }
        assertEquals("Listen to this", message.text)
        assertArrayEquals(recorded, synchronized(store) { store.cloud.files.single { it.id == message.fileIds.single() } }.content)
        // an audio message on both sides: Tom's app gets it as one, and Lena's bubble has the player
        waitFor("the message at Tom's device") { tomsDevice.received("notified") != null }
        tomsDevice.close()
        // Parses the pushed message with the API's Message model, which decides the content type.
        assertEquals(ContentType.AUDIO, Message(ServerJsonObject(tomsDevice.received("notified")!!.getJSONObject("message").toString())).contentType)
        // Safe casts keep the check false until the bubble's model and its single file item exist;
        // settling on each poll lets posted list updates land.
        waitFor("the own audio bubble") {
            settle()
            ((chat.chat().messages.adapter as ChatAdapter).findByMessageId(message.id) as? ChatMessageModel)?.filesAdapter?.getItems()?.singleOrNull() is AudioFileMessageModel
        }
    }

    @Test
    fun recorderLeftWithoutSendingSendsNothing() {
        val (chat, recorderIntent, recorder) = openRecorder("audioback")
        recorder.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).resultCode)

        shadowOf(chat).receiveResult(recorderIntent, Activity.RESULT_CANCELED, shadowOf(recorder).resultIntent)
        settle()
        // With no started service, no upload was begun for the cancelled recording.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        tomsDevice.close()
    }
}
