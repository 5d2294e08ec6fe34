package de.zennolin.messenger.camera.ui.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import java.io.File
import java.util.Date

/**
 * The camera screen that [de.zennolin.messenger.media_handling.result_receiver.launchCameraCapture]
 * opens: the device's camera app takes a photo into a new file of the app's temp directory, which
 * comes back as a file provider under "key_result_file_provider". A cancelled or empty capture
 * ends with RESULT_CANCELED.
 */
class CameraActivity : AppCompatActivity() {

    private var photoFile: File? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val file = photoFile
        if (saved && file != null && file.length() > 0) {
            setResult(RESULT_OK, Intent().putExtra("key_result_file_provider", LocalFileProvider(file)))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoFile = savedInstanceState?.getString(KEY_PHOTO_PATH)?.let { File(it) }
        if (savedInstanceState != null) return

        // the file provider's "tmp" path: Config's temp directory
        val file = File(de.weldetia.zennolin.globals.Config.getTempDirectory(), "camera-${Date().time}.jpg")
        photoFile = file
        try {
            takePicture.launch(FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
        } catch (ex: ActivityNotFoundException) {
            logWarning("No camera app", ex)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, photoFile?.path)
    }

    private companion object {
        const val KEY_PHOTO_PATH = "key_photo_path"
    }
}
