package de.zennolin.messenger.core.extensions.ui

import android.net.Uri
import com.canhub.cropper.CropImageView
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import de.zennolin.messenger.file_handling.file_provider.getFileAsync
import java.io.File

fun CropImageView.loadFromProvider(fileProvider: FileProvider<*>, onFileLoaded: () -> Unit = {}) {
    setOnSetImageUriCompleteListener { _, _, _ ->
        onFileLoaded()
        setOnSetImageUriCompleteListener(null)
    }
    if (fileProvider is UriFileProvider) {
        setImageUriAsync(fileProvider.getUri())
    } else {
        fileProvider.getFileAsync(context, object : FileProvider.GetFileAsyncCallbackUI {
            override fun onFileReceived(file: File?) {
                setImageUriAsync(Uri.fromFile(file))
            }
        }, 1)
    }
}
