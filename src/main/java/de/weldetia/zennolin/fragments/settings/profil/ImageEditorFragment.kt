/*
 * createBundle opens this page in a FullscreenTopbarDialog, with a FileProvider under ARG_IMAGE.
 * readArguments reads it back, and hasRequiredArguments refuses to go on without it, which
 * setupViews relies on for image!!. The crop view loads the image in a fixed 1:1 frame and ends
 * the loading state once it has loaded. Apply crops on a background thread, writes a PNG to the
 * temp directory and returns it to the hosting dialog activity on the main thread.
 */
package de.weldetia.zennolin.fragments.settings.profil

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.canhub.cropper.CropException
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentUploadPreviewImageCropBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.core.extensions.ui.loadFromProvider
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import java.io.File
import java.util.Date

/**
 * Crops a new profile image (square) in a full-screen dialog: apply closes the dialog with the
 * cropped image's file under "key_file_provider", close without a result.
 */
class ImageEditorFragment : TopBarBaseFragment() {

    companion object {
        private const val ARG_IMAGE = "IMAGE"

        fun createBundle(image: FileProvider<*>): FragmentCreationBundle =
            FragmentCreationBundle.Builder(ImageEditorFragment::class.java, FullscreenTopbarDialog::class.java)
                .putParcelable(ARG_IMAGE, image)
                .build()
    }

    private lateinit var binding: FragmentUploadPreviewImageCropBinding
    /**
     * Null until readArguments has found a FileProvider in the arguments.
     */
    private var image: FileProvider<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUploadPreviewImageCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        // There is no navigation icon; the page is left through btnClose or btnApply.
        appBarModel.setShowNavigationIcon(false)
    }

    override fun readArguments(arguments: Bundle) {
        image = BundleCompat.getParcelable(arguments, ARG_IMAGE, FileProvider::class.java)
    }

    override fun hasRequiredArguments() = image != null

    override fun setupViews(view: View, context: Context) {
        progressBar = binding.progressbar
        // When the activity is not a FullScreenDialogInterface, the click does nothing.
        binding.btnClose.setOnClickListener { (activity as? FullScreenDialogInterface)?.closeWithoutResult(Intent()) }
        binding.btnApply.setOnClickListener { saveCroppedImage() }
        // A quarter turn each way; the 1:1 aspect ratio stays in place.
        binding.rotateLeftButton.setOnClickListener { binding.cropImageView.rotateImage(-90) }
        binding.rotateRightButton.setOnClickListener { binding.cropImageView.rotateImage(90) }
        binding.cropImageView.setAspectRatio(1, 1)
        binding.cropImageView.loadFromProvider(image!!) { setLoading(false) }
    }

    private fun saveCroppedImage() {
        setLoading(true)
        // Disabled so a second tap cannot start another save; it is never enabled again, because
        // both outcomes close the dialog.
        binding.btnApply.isEnabled = false
        launchInBackground {
            // A CropException is logged and then handled like a missing bitmap.
            val bitmap = try {
                binding.cropImageView.getCroppedImage()
            } catch (e: CropException) {
                logError("", e)
                null
            }
            // Without an image, a toast is shown and the dialog closes without a result. Both
            // happen on the main thread because they touch the UI.
            if (bitmap == null) {
                launchOnMain {
                    activity?.showToast(R.string.upload_preview_crop_save_error)
                    (activity as? FullScreenDialogInterface)?.closeWithoutResult(Intent())
                }
                return@launchInBackground
            }
            // The name carries the current time in milliseconds, so each save gets its own file
            // name.
            val file = File(Config.getTempDirectory(), "profile-${Date().time}.png")
            // PNG is lossless, so the quality argument does not reduce the result; use closes the
            // stream even if compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Freed once the file is written, since the bitmap is not used afterwards.
            bitmap.recycle()
            // The result wraps the new file in a LocalFileProvider under "key_file_provider", the
            // key the receiving side has to read.
            launchOnMain {
                (activity as? FullScreenDialogInterface)
                    ?.closeWithResult(Intent().putExtra("key_file_provider", LocalFileProvider(file)))
            }
        }
    }
}
