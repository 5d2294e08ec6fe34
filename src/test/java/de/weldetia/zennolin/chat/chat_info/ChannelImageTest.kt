/*
 * Walks a channel image change through every screen it passes, on Robolectric with native
 * graphics. The info page's image sheet starts the camera activity, whose capture request is
 * answered by writing a JPEG where the requested Uri points. The chat activity then starts the
 * upload preview and, from its result, the crop dialog; the crop result leads to an upload. Each
 * step pulls the started-for-result intent from the chat activity's shadow, builds that activity,
 * and feeds its result intent back with receiveResult. The end checks read ChatImageRoutes in the
 * store and the info page's UI model.
 */
package de.weldetia.zennolin.chat.chat_info

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import com.canhub.cropper.BitmapUtils
import com.canhub.cropper.CropImageView
import de.weldetia.stubs.server.ChatImageRoutes
import de.weldetia.stubs.server.channels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.camera.ui.view.CameraActivity
import de.zennolin.messenger.chat.webhooks.WebhooksTest.Companion.openChannelInfo
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A channel's manager takes a photo for the channel's image on its information page; it is cropped, uploaded and shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelImageTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains the shadow's queue of activities started for a result until one matches; any skipped
     * on the way are consumed, and null comes back when the queue runs out.
     */
    private fun Activity.startedForResult(matches: (Intent) -> Boolean): Intent? =
        generateSequence { shadowOf(this).nextStartedActivityForResult }.map { it.intent }.firstOrNull(matches)

    @Test
    fun cameraPhotoBecomesTheChannelsImage() {
        // The cropper asks EGL for the GPU's largest texture, which Robolectric lacks: a device's value
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 4096)
        // Returns the chat activity and the binding of the info page for the channel named after
        // the prefix.
        val (chat, info) = openChannelInfo("ChanImage", "webhook")
        val channel = synchronized(store.channels) { store.channels.channels.first { it.name == "ChanImage Channel" } }

        // a tap on the image, the sheet's camera: the camera
        info.chatImage.performClick()
        val sheet: ListView = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Position 0 of the sheet is taken as the camera entry.
        sheet.performItemClick(null, 0, sheet.adapter.getItemId(0))
        val cameraIntent = chat.startedForResult { it.component?.className == CameraActivity::class.java.name }!!
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraIntent).setup().get()
        // The camera activity asks the system capture for a photo; EXTRA_OUTPUT names the Uri to
        // fill.
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        val output = IntentCompat.getParcelableExtra(capture, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The photo file is written in Config's temp directory under the output Uri's last path
        // segment.
        java.io.File(Config.getTempDirectory(), output.lastPathSegment!!).outputStream().use {
            // A 200 by 100 green bitmap; because it isn't square, the final check can tell that
            // cropping happened.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // A null data intent: the photo is already at the output Uri.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        settle()
        // The camera's own result goes to the chat, which then starts the preview.
        shadowOf(chat).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        settle()

        // the upload preview, then the crop dialog
        val previewIntent = chat.startedForResult { it.component?.className == UploadPreviewActivity::class.java.name }!!
        val preview = Robolectric.buildActivity(UploadPreviewActivity::class.java, previewIntent).setup().get()
        // The preview's view must be up before its send button is clicked.
        waitFor("the preview's send button") { settle(); preview.findViewById<View>(R.id.btn_send) != null }
        preview.findViewById<View>(R.id.btn_send).performClick()
        waitFor("the preview's result") { settle(); preview.isFinishing }
        shadowOf(chat).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        settle()
        val cropIntent = chat.startedForResult { it.component?.className == FullscreenTopbarDialog::class.java.name }!!
        val crop = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, cropIntent).setup().get()
        val root = crop.window.decorView
        // requestLayout in each round forces a layout pass so the crop view measures; a width of
        // 200 means the whole photo is loaded.
        waitFor("the photo in the crop view") { root.requestLayout(); settle(); root.findViewById<CropImageView>(R.id.crop_image_view)?.wholeImageRect?.width() == 200 }
        root.findViewById<View>(R.id.btn_apply).performClick()
        waitFor("the cropped image") { settle(); crop.isFinishing }
        // The crop result goes back to the chat, which uploads the image.
        shadowOf(chat).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        // the server keeps the cropped (square) image; the page shows the channel with it
        waitFor("the image at the server") { settle(); ChatImageRoutes.imageOf(store, channel.id) != null }
        val image = ChatImageRoutes.imageOf(store, channel.id)!!
        // Decodes the stored bytes; equal width and height show that the 200 by 100 photo was
        // cropped to a square.
        val stored = BitmapFactory.decodeByteArray(image.content, 0, image.content.size)
        assertEquals(stored.width, stored.height)
        // The page's model points at the stored image's URL once the change is shown.
        waitFor("the page with the image") { settle(); info.chatInfoUiModel?.chatImageUrl == image.url }
    }
}
