package de.zennolin.messenger.utils

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import de.heinkingmedia.zennolin.stashlog.logException
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.core.extensions.ui.showShortToast
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** The device's own storage, where the user keeps files of the app (through the system's document screens). */
object LocalFileSystemUtils {

    private const val KEY_SAVE = "LocalFileSystemUtils:save"

    /**
     * Opens the system's screen to save the file of [fileProvider] on the device, named as the
     * file, and writes the file's content (downloaded where needed) to the place the user picks.
     * Nothing is written when the user leaves the screen; a failed write shows the error toast.
     */
    suspend fun openFile(activity: BaseActivity, fileProvider: FileProvider<*>) {
        val name = fileProvider.getName(activity)
        val target = withContext(Dispatchers.Main) { pickTarget(activity, name) } ?: return
        val written = withContext(Dispatchers.IO) {
            try {
                fileProvider.openInputStream(activity, true)?.use { input ->
                    activity.contentResolver.openOutputStream(target)?.use { input.copyTo(it) }
                } != null
            } catch (e: Exception) {
                logException(this, "Couldn't save $name", e)
                false
            }
        }
        if (!written) withContext(Dispatchers.Main) { activity.showShortToast(R.string.error_occurred) }
    }

    private suspend fun pickTarget(activity: BaseActivity, name: String): Uri? = suspendCancellableCoroutine { continuation ->
        val mimeType = FileTypeUtils.getMimeType(FileTypeUtils.getExtension(name))
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = activity.activityResultRegistry.register(KEY_SAVE, ActivityResultContracts.CreateDocument(mimeType)) { uri ->
            launcher.unregister()
            continuation.resume(uri)
        }
        launcher.launch(name)
    }
}
