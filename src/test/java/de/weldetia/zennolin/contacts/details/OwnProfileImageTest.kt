/*
 * Follows the own user's profile image from a tap on the details header, through the camera, the
 * upload preview and the crop dialog, to the server. Robolectric records activities started for a
 * result instead of running them. Each step therefore builds the next activity from the recorded
 * intent, hands its result back by hand with receiveResult and idles the main looper afterwards.
 * Native graphics mode lets real bitmaps be encoded, decoded and cropped.
 */
package de.weldetia.zennolin.contacts.details

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.BitmapUtils
import com.canhub.cropper.CropImageView
import de.weldetia.stubs.server.ProfileRoutes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.clickContact
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openContacts
import de.weldetia.zennolin.databinding.RowHeaderContactBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.camera.ui.view.CameraActivity
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The own user's details: a photo from the camera, cropped, becomes the profile image at the server and in the details. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnProfileImageTest {
    /**
     * A getter, so the store is read from StartTestSupport each time it is used.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs everything queued on the main looper, including the posted handling of results.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes recorded for-result starts until one matches or none are left; the ones skipped on the
     * way are consumed.
     */
    private fun Activity.startedForResult(matches: (Intent) -> Boolean): Intent? =
        generateSequence { shadowOf(this).nextStartedActivityForResult }.map { it.intent }.firstOrNull(matches)

    @Test
    fun cameraPhotoBecomesTheProfileImage() {
        // The cropper asks EGL for the GPU's largest texture, which Robolectric lacks: a device's value
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 4096)
        val company = store.addCompany("Profile Image Inc")
        val petra = store.addAccount("petra.profileimage@example.org", "secret", firstName = "Petra", lastName = "Pohl", company = company)
        petra.encryptedPrivateKey = "stored key"

        // the own row in the contacts, its details, a tap on the image: the camera
        val main = openContacts(petra.email, company)
        main.clickContact("Petra Pohl")
        val details = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rows = details.findViewById<RecyclerView>(R.id.recycler_view)
        fun header() = DataBindingUtil.getBinding<RowHeaderContactBinding>(rows.layOut().getChildAt(0))!!.also { it.executePendingBindings() }
        waitFor("the own user") { settle(); header().profileName.text.toString() == "Petra Pohl" && header().progressBar.visibility == View.GONE }
        header().ivProfile.performClick()
        // The !! fails unless the tap started CameraActivity for a result.
        val cameraIntent = details.startedForResult { it.component?.className == CameraActivity::class.java.name }!!
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraIntent).setup().get()

        // the camera app writes its photo where the app asked
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        // The capture intent carries the output Uri; its last path segment names the file expected
        // in the temp directory.
        val output = IntentCompat.getParcelableExtra(capture, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        java.io.File(Config.getTempDirectory(), output.lastPathSegment!!).outputStream().use {
            // A 200×100 blue JPEG is written to that file, so the crop step below can check for a
            // width of 200.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The capture's OK result goes to the camera screen first, and the camera screen's own
        // result then goes to the details.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        settle()
        shadowOf(details).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        settle()

        // the upload preview, then the crop dialog
        val previewIntent = details.startedForResult { it.component?.className == UploadPreviewActivity::class.java.name }!!
        val preview = Robolectric.buildActivity(UploadPreviewActivity::class.java, previewIntent).setup().get()
        // The send button is looked up again in each poll until the preview has created it.
        waitFor("the preview's send button") { settle(); preview.findViewById<View>(R.id.btn_send) != null }
        preview.findViewById<View>(R.id.btn_send).performClick()
        // Sending finishes the preview, which leaves a result intent for the details.
        waitFor("the preview's result") { settle(); preview.isFinishing }
        shadowOf(details).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).resultIntent)
        settle()
        val cropIntent = details.startedForResult { it.component?.className == FullscreenTopbarDialog::class.java.name }!!
        val crop = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, cropIntent).setup().get()
        val root = crop.window.decorView
        // Each poll requests layout and idles the looper so the crop view can load the photo; a
        // whole-image width of 200 means the written photo is the one shown.
        waitFor("the photo in the crop view") { root.requestLayout(); settle(); root.findViewById<CropImageView>(R.id.crop_image_view)?.wholeImageRect?.width() == 200 }
        root.findViewById<View>(R.id.btn_apply).performClick()
        // Applying the crop finishes the dialog with the cropped image as its result.
        waitFor("the cropped image") { settle(); crop.isFinishing }
        shadowOf(details).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        // the server keeps the cropped (square) image; the details show the user with it
        waitFor("the image at the server") { settle(); ProfileRoutes.imageOf(store, petra.id) != null }
        val image = ProfileRoutes.imageOf(store, petra.id)!!
        val stored = BitmapFactory.decodeByteArray(image.content, 0, image.content.size)
        // The 200×100 photo arrives cropped to a square, so its width equals its height.
        assertEquals(stored.width, stored.height)
        // The details' bound user must now carry the URL the server gave the uploaded image.
        waitFor("the details with the image") { settle(); header().contactHeader?.getUser()?.image == image.url }
    }
}
