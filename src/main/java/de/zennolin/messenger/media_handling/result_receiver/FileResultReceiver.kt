package de.zennolin.messenger.media_handling.result_receiver

import androidx.activity.result.ActivityResultLauncher

import de.zennolin.messenger.file_handling.file_provider.FileProvider

interface FileResultReceiver {

    /**
     * true is multiple files could be picked.
     * if false the file result needs to contain only one provider.
     */
    fun allowsMultipleFiles(): Boolean = true
    fun onFilesReceived(providers: Collection<FileProvider<*>>, fileLimitExceeded: Boolean)
    var fileLauncher: ActivityResultLauncher<String>?

    abstract class FileResultReceiverImpl : FileResultReceiver {
        override var fileLauncher: ActivityResultLauncher<String>? = null
    }
}
