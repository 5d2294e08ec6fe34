/*
 * Shows an image from a FileProvider in a crop view where the user can rotate and crop it.
 * Confirming writes the cropped result as a PNG into the temp directory and hands a
 * LocalFileProvider for that file to the activity-scoped view model. createBundle packs the
 * provider and a rotation flag, readArguments unpacks them, and hasRequiredArguments reports
 * whether the provider arrived. setupViews wires insets, buttons and the initial image load.
 * saveCroppedImage crops and writes the file on a background coroutine, then switches to the main
 * thread to update the view model and close.
 */
package de.zennolin.messenger.media_handling.upload_preview.edit

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import com.canhub.cropper.CropException
import com.canhub.cropper.CropImageView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.FragmentActivity
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentUploadPreviewImageCropBinding
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.loadFromProvider
import de.zennolin.messenger.core.extensions.ui.restoreWindowInsets
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import java.io.File
import java.util.Date

class UploadPreviewImageCropFragment : TopBarBaseFragment() {

    companion object {
        /**
         * These keys must match between createBundle and readArguments, or the provider is never
         * found and hasRequiredArguments returns false.
         */
        private const val ARG_IMAGE_CROP_FILE_PROVIDER = "IMAGE_CROP_FILE_PROVIDER"
        private const val ARG_LOCK_SCREEN_ROTATION = "LOCK_SCREEN_ROTATION"

        /**
         * @param lockScreenRotation If set to 'true', the screen rotation is set
         * to the orientation in which the image was opened.
         */
        fun createBundle(
            imageCropFileProvider: FileProvider<*>? = null,
            lockScreenRotation: Boolean = false
        ): FragmentCreationBundle {
            // A null provider is still put into the bundle, and readArguments then treats the
            // arguments as incomplete.
            return FragmentCreationBundle.Builder(
                UploadPreviewImageCropFragment::class.java,
                FragmentActivity::class.java
            )
                .putParcelable(ARG_IMAGE_CROP_FILE_PROVIDER, imageCropFileProvider)
                .putBoolean(ARG_LOCK_SCREEN_ROTATION, lockScreenRotation)
                .build()
        }
    }

    /**
     * Scoped to the activity, so the file provider set here outlives this fragment and stays
     * readable after closeFragment.
     */
    private val viewModel by activityViewModels<UploadPreviewViewModel>()
    private lateinit var binding: FragmentUploadPreviewImageCropBinding
    /**
     * Assigned only in readArguments and read by setupViews to load the image.
     */
    private lateinit var imageCropFileProvider: FileProvider<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreWindowInsets()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUploadPreviewImageCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setShowNavigationIcon(false)
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // With no provider the fragment returns early, the rotation lock is skipped, and
        // hasRequiredArguments stays false.
        val imageCropFileProvider = BundleCompat.getParcelable(
            arguments,
            ARG_IMAGE_CROP_FILE_PROVIDER,
            FileProvider::class.java
        ) ?: return
        this.imageCropFileProvider = imageCropFileProvider

        val lockScreenRotation = arguments.getBoolean(ARG_LOCK_SCREEN_ROTATION, false)
        if (!lockScreenRotation) return
        // SCREEN_ORIENTATION_LOCKED keeps the activity in whatever orientation it has at this
        // moment.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    override fun hasRequiredArguments(): Boolean {
        // A lateinit property cannot hold null, so isInitialized is the only way to tell whether
        // readArguments found a provider.
        return super.hasRequiredArguments() && this::imageCropFileProvider.isInitialized
    }

    override fun setupViews(
        view: View,
        context: Context
    ) {
        // Only the bottom system-bar inset is applied as padding; top and sides stay at zero.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, insets.bottom)
            windowInsets.displayCutout?.let {
                logInfo("NotchInset: $it")
            }
            // Returning CONSUMED stops the insets from reaching child views, so they add no
            // padding of their own.
            WindowInsetsCompat.CONSUMED
        }

        progressBar = binding.progressbar

        binding.btnClose.setOnClickListener {
            // Disabling apply first means a tap on apply while the fragment is closing cannot open
            // the save dialog.
            binding.btnApply.isEnabled = false
            closeFragment()
        }

        binding.btnApply.setOnClickListener {
            val dialog = requireContext().createDialogBuilder()
                .setTitle(R.string.file_crop_apply_warning_title)
                .setMessage(R.string.file_crop_apply_warning_message)
                .setPositiveButton(R.string.apply) { _, _ ->
                    setLoading(true)
                    saveCroppedImage()
                }
                .setNegativeButton(R.string.cancel, null)

            dialog.show()
        }

        binding.rotateLeftButton.setOnClickListener {
            // Negative degrees rotate counterclockwise and 90 rotates clockwise, so a left tap
            // followed by a right tap cancels out.
            binding.cropImageView.rotateImage(-90)
        }

        binding.rotateRightButton.setOnClickListener {
            binding.cropImageView.rotateImage(90)
        }

        binding.cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        // The loading state is cleared only when this callback runs after the image is loaded.
        binding.cropImageView.loadFromProvider(imageCropFileProvider) {
            setLoading(false)
        }
    }

    private fun saveCroppedImage() {
        setLoading(true)
        binding.btnApply.isEnabled = false
        launchInBackground {
            val bitmap = try {
                // Runs off the main thread. Both a null result and a CropException end in the same
                // toast-and-close path below.
                binding.cropImageView.getCroppedImage()
            } catch (e: CropException) {
                logError("", e)
                null
            }

            if (bitmap == null) {
                logWarning("couldn't retrieve cropped image")
                launchOnMain {
                    activity?.showToast(R.string.upload_preview_crop_save_error)
                    closeFragment()
                }
                // Returning here means no file is written and the view model's provider stays
                // unchanged.
                return@launchInBackground
            }
            // The name is built from the current time in epoch milliseconds, so each crop gets its
            // own file in the temp directory.
            val fileName = "crop-${Date().time}.png"
            val file = File(Config.getTempDirectory(), fileName)
            // use closes the stream even if compress throws. For PNG, the quality value 100 has no
            // effect because the format is lossless.
            file.outputStream().use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            // The bitmap is recycled only after compress has finished writing, since it is not
            // used again afterwards.
            bitmap.recycle()

            viewModel.addTempFile("crop-", fileName)

            // Updating the view model and the views requires the main thread, so these steps are
            // switched back to it. The provider is set before closing so the next screen sees the
            // cropped file.
            launchOnMain {
                viewModel.setFileProvider(LocalFileProvider(file))
                setLoading(false)
                closeFragment()
            }
        }
    }
}
