/*
 * Checks that an image cropped in the upload preview's editor reaches the stub server at its
 * cropped size. Both tests go through cropAndSend, which seeds a company, two accounts and their
 * conversation and writes a 200x100 PNG. It picks the image through the conversation's GET_CONTENT
 * request, then drives the preview's edit item, the crop mode, two apply-and-confirm rounds and
 * send. The second test also pauses and stops the preview, then restarts and resumes it, between
 * the two rounds. Native graphics mode gives real bitmap encoding and decoding, so pixel sizes
 * hold.
 */
package de.zennolin.messenger.media_handling.upload_preview.edit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.canhub.cropper.BitmapUtils
import com.canhub.cropper.CropImageView
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.chat.main.attachment.UploadService
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A picked image cropped in the upload preview's editor: the cropped image is what is sent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadPreviewImageCropTest {
    /**
     * A getter, so each use reads the store StartTestSupport.server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every queued main-looper task; each click and result below needs it before the app's
     * reaction can be seen.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the first started-for-result intent that matches and drops those before it; later
     * ones stay queued because the sequence is lazy.
     */
    private fun Activity.startedForResult(matches: (Intent) -> Boolean): Intent? =
        generateSequence { shadowOf(this).nextStartedActivityForResult }.map { it.intent }.firstOrNull(matches)

    /** Confirms the dialog the last tap opened. */
    private fun confirmDialog() {
        // Polls until the newest dialog is showing; its positive button is then clicked and the
        // looper idled so the confirmation's work runs.
        waitFor("the dialog") { settle(); ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Each test passes its own tag and company name, so the seeded e-mail addresses differ between
     * the two tests.
     */
    @Test
    fun croppedImageIsSent() = cropAndSend("imagecrop", "Image Crop Inc", "garden.png", throughTheBackground = false)

    @Test
    fun croppedImageIsSentAfterTheAppWasInTheBackground() =
        cropAndSend("imagepause", "Image Pause Inc", "lake.png", throughTheBackground = true)

    /** Crops a 200x100 image to 120x80 in the preview's editor and sends it; [throughTheBackground]: Nina switches to another app and back before applying the edits. */
    private fun cropAndSend(tag: String, companyName: String, fileName: String, throughTheBackground: Boolean) {
        // The cropper asks EGL for the GPU's largest texture, which Robolectric lacks: a device's value
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 4096)
        // Gives the app the stub server's CA public key before the conversation is opened.
        APIConfig.setCaSigningPublicKey(store.ca.publicKeyPem)
        val company = store.addCompany(companyName)
        val nina = store.addAccount("nina.$tag@example.org", "secret", firstName = "Nina", lastName = "Nolte", company = company)
        nina.encryptedPrivateKey = "stored key"
        val olaf = store.addAccount("olaf.$tag@example.org", "secret", firstName = "Olaf", lastName = "Ohm", company = company)
        val conversation = store.chats.addConversation(listOf(nina, olaf))
        // A blank 200x100 PNG; only its size matters, since the result is checked by dimensions.
        val image = File(RuntimeEnvironment.getApplication().cacheDir, fileName).apply {
            outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        val activity = openConversation(nina, olaf, company)
        activity.attach("File")
        // A single pick arrives as the intent's data URI rather than as ClipData.
        shadowOf(activity).receiveResult(activity.startedForResult { it.action == Intent.ACTION_GET_CONTENT }!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        settle()
        val previewIntent = activity.startedForResult { it.component?.className == UploadPreviewActivity::class.java.name }!!
        // The controller is kept so the second test can drive the preview's lifecycle later.
        val controller = Robolectric.buildActivity(UploadPreviewActivity::class.java, previewIntent).setup()
        val preview = controller.get()
        val root = preview.window.decorView

        // the preview's "edit image", then the editor's crop
        waitFor("the edit item") { preview.invalidateOptionsMenu(); settle(); shadowOf(preview).optionsMenu?.findItem(R.id.action_edit_image)?.isVisible == true }
        shadowOf(preview).clickMenuItem(R.id.action_edit_image)
        waitFor("the editor") { settle(); root.findViewById<View>(R.id.crop_mode)?.isShown == true }
        root.findViewById<View>(R.id.crop_mode).performClick()
        // A width of 200 shows the whole source image is loaded in the crop view before the crop
        // rect is set in its pixels.
        waitFor("the image in the crop view") { root.requestLayout(); settle(); root.findViewById<CropImageView>(R.id.crop_image_view)?.wholeImageRect?.width() == 200 }

        // the crop window as a drag would leave it, then apply the crop and the edits
        root.findViewById<CropImageView>(R.id.crop_image_view).cropRect = Rect(20, 10, 140, 90)
        root.requestLayout(); settle()
        // The first apply takes the rect set above, which is 140-20 = 120 wide and 90-10 = 80
        // high, the size asserted at the end.
        root.findViewById<View>(R.id.btn_apply).performClick()
        confirmDialog()
        // The crop_mode button showing again means the editor is back from crop mode.
        waitFor("the editor again") { settle(); root.findViewById<View>(R.id.crop_mode)?.isShown == true }
        // The stop and restart fall between the crop and the final apply, so the cropped edit must
        // survive the round trip.
        if (throughTheBackground) {
            controller.pause().stop()
            settle()
            controller.restart().start().resume()
            settle()
        }
        // The second apply and its confirmation leave the editor; btn_send showing means the
        // preview is back.
        root.findViewById<View>(R.id.btn_apply).performClick()
        confirmDialog()
        waitFor("the preview again") { settle(); root.findViewById<View>(R.id.btn_send)?.isShown == true }

        root.findViewById<View>(R.id.btn_send).performClick()
        waitFor("the preview's result") { settle(); preview.isFinishing }
        // Passes the preview's result to the conversation as its activity result, then runs the
        // recorded UploadService starts by hand.
        shadowOf(activity).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        settle()
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .filter { it.component?.className == UploadService::class.java.name }
            .forEach { Robolectric.buildService(UploadService::class.java, it).create().startCommand(0, 1) }
        waitFor("the image's message at the server") {
            synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id && it.fileIds.isNotEmpty() } }
        }
        // Both single() calls also require exactly one message with files and exactly one file in
        // it.
        val id = synchronized(store.messages) { store.messages.messages.single { it.chatId == conversation.id && it.fileIds.isNotEmpty() } }.fileIds.single()
        val stored = synchronized(store) { store.cloud.files.single { it.id == id } }.content
        // Decoding the stored bytes gives real dimensions: 120 by 80 matches the rect, while an
        // uncropped upload would be 200 by 100.
        val bitmap = BitmapFactory.decodeByteArray(stored, 0, stored.size)
        assertEquals(120 to 80, bitmap.width to bitmap.height)
    }
}
