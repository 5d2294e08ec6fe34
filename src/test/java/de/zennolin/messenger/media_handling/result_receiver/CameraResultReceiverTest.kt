/*
 * Follows a camera photo from the chat's attachment menu to a message at the server, driving each
 * activity by hand under Robolectric. The chat screen starts CameraActivity for result, and that
 * activity starts an image capture. The test writes a JPEG where the capture's output URI points
 * and returns RESULT_OK, then hands the camera's result to the chat screen. The chat then starts
 * UploadPreviewActivity, whose send result goes back to the chat. The chat starts UploadService,
 * which is built and started here. Finally the stored file's bytes and size are compared with the
 * photo.
 */
package de.zennolin.messenger.media_handling.result_receiver

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.IntentCompat
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.camera.ui.view.CameraActivity
import de.zennolin.messenger.chat.main.attachment.UploadService
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A photo from the camera (the attachment menu's "Camera") goes through the upload preview into the chat. */
@RunWith(RobolectricTestRunner::class)
class CameraResultReceiverTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes started-for-result intents until one matches. generateSequence stops at the first
     * null, and intents taken before the match are used up.
     */
    private fun Activity.startedForResult(matches: (Intent) -> Boolean): Intent? =
        generateSequence { shadowOf(this).nextStartedActivityForResult }.map { it.intent }.firstOrNull(matches)

    @Test
    fun cameraPhotoIsPreviewedAndSent() {
        // The server's CA key is set before login.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany("Camera Inc")
        val lena = store.addAccount("lena.camera@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.camera@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val activity = openConversation(lena, tom, company)
        activity.attach("Camera")
        // The attach action starts CameraActivity for result. Other intents started before it are
        // skipped.
        val cameraIntent = activity.startedForResult { it.component?.className == CameraActivity::class.java.name }!!
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraIntent).setup().get()

        // the camera app writes its photo where the app asked, as a real one would
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT asks the capturing app to write the photo to that
        // URI rather than return it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = IntentCompat.getParcelableExtra(capture, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // (the file the address names, the provider's "tmp" path: tests' apps have files directories of their own)
        assertEquals(listOf("tmp"), output.pathSegments.dropLast(1))
        val photoFile = java.io.File(de.weldetia.zennolin.globals.Config.getTempDirectory(), output.lastPathSegment!!)
        photoFile.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // These bytes, a JPEG at quality 90 of a 40 by 30 red image, are what the server must
        // receive unchanged.
        val taken = photoFile.readBytes()
        // The capture returns RESULT_OK with no data, because the photo is already in the file.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        // CameraActivity's own result intent is forwarded to the chat screen.
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        settle()

        val previewIntent = activity.startedForResult { it.component?.className == UploadPreviewActivity::class.java.name }!!
        val preview = Robolectric.buildActivity(UploadPreviewActivity::class.java, previewIntent).setup().get()
        waitFor("the preview's send button") { settle(); preview.findViewById<android.view.View>(R.id.btn_send) != null }
        preview.findViewById<android.view.View>(R.id.btn_send).performClick()
        // The preview finishes once send is handled, and its result intent is then passed to the
        // chat.
        waitFor("the preview's result") { settle(); preview.isFinishing }
        shadowOf(activity).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        settle()
        // Robolectric records started services without running them, so the intent is taken here.
        val upload = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // Creates the service and starts it with flags 0 and start id 1.
        Robolectric.buildService(UploadService::class.java, upload).create().startCommand(0, 1)

        // Polls under the messages store's lock until a message in this chat carries a file.
        waitFor("the photo's message at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id && it.fileIds.isNotEmpty() } } }
        val id = synchronized(store.messages) { store.messages.messages.single { it.chatId == conversation.id }.fileIds.single() }
        val file = synchronized(store) { store.cloud.files.single { it.id == id } }
        // Equal bytes mean the photo was uploaded without being re-encoded.
        assertArrayEquals(taken, file.content)
        val sent = BitmapFactory.decodeByteArray(file.content, 0, file.content.size)
        // The decoded upload keeps the photo's 40 by 30 size.
        assertEquals(listOf(40, 30), listOf(sent.width, sent.height))
    }
}
