/*
 * Helpers that attach content URIs to an Intent as ClipData and grant URI permissions on them.
 * Single URIs, URI lists and file providers are all folded into one ClipData, and applyClipData
 * then sets that clip and the grant flags.
 */
package de.zennolin.messenger.chat.main.attachment

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider

fun ClipData?.appendUriToClip(uri: Uri): ClipData? {
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        return if (this == null) {
            ClipData.newRawUri("", uri)
        } else {
            this.addItem(ClipData.Item(uri))
            this
        }
    }

    return this
}

fun Intent.addUriClip(uri: Uri, writePermission: Boolean = false) = this.addUrisClip(listOf(uri), writePermission)

fun Intent.addUrisClip(uris: Collection<Uri>, writePermission: Boolean = false): Intent {
    var clipData: ClipData? = null
    for (uri in uris) {
        clipData = clipData.appendUriToClip(uri)
    }
    // If no URI had the content scheme, the intent keeps its old clip and gets no grant flags.
    clipData?.let {
        applyClipData(it, writePermission)
    }

    return this
}

fun Intent.addFileClip(fileProvider: FileProvider<*>, writePermission: Boolean = false): Intent {
    // Only a UriFileProvider with a non-null uri adds anything; any other provider returns the
    // intent unchanged.
    return (fileProvider as? UriFileProvider)?.uri?.let {
        this.addUriClip(it, writePermission)
    } ?: this
}

fun Intent.addFilesClip(
    fileProviders: Collection<FileProvider<*>>,
    writePermission: Boolean = false,
): Intent = this.addUrisClip(
    fileProviders.mapNotNull { (it as? UriFileProvider)?.uri },
    writePermission
)

/**
 * Read access is always granted, and write access only when requested; addFlags keeps flags
 * already set, while the new clip replaces any earlier one.
 */
fun Intent.applyClipData(clipData: ClipData, writePermission: Boolean = false) {
    this.addFlags(
        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                if (writePermission) Intent.FLAG_GRANT_WRITE_URI_PERMISSION else 0
    )
    this.clipData = clipData
}
