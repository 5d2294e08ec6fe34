/*
 * Parcelable result of an upload preview: the chosen file plus an optional file name and message
 * text.
 */
package de.zennolin.messenger.media_handling.upload_preview.model

import android.os.Parcelable
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadPreviewFileResult(
    val fileProvider: FileProvider<*>,
    val fileName: String? = null,
    val messageText: String? = null,
) : Parcelable
