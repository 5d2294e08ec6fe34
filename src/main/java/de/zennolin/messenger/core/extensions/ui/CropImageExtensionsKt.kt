/*
 * Loads a file provider's image into a crop view, reporting once when it is set.
 */
package de.zennolin.messenger.core.extensions.ui

import android.net.Uri
import com.canhub.cropper.CropImageView
import de.weldetia.zennolin.coroutines.launchOnMain
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun CropImageView.loadFromProvider(fileProvider: FileProvider<*>, onFileLoaded: () -> Unit = {}) {
    // The listener clears itself after its first call, so later images don't call onFileLoaded
    // again.
    setOnSetImageUriCompleteListener { _, _, _ ->
        onFileLoaded()
        setOnSetImageUriCompleteListener(null)
    }
    if (fileProvider is UriFileProvider) {
        setImageUriAsync(fileProvider.uri)
    } else {
        // Other providers' files are fetched on IO, then set on main.
        launchOnMain {
            val file = withContext(Dispatchers.IO) { fileProvider.getFile(context) }
            setImageUriAsync(Uri.fromFile(file))
        }
    }
}
