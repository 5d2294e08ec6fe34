/*
 * Builds the upload tag for an UploadData from its file name and the length of its stream data.
 */
@file:JvmName("UploadChunkedKt")

package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.params.cloud.UploadData
import java.util.Date

private fun buildUploadIdentifier(totalSize: Long, url: String): String {
    val strippedUrl = url.replace("[\\s.]".toRegex(), "")
    // For example, a length of 2048 and the name "a b.txt" give "2048-abtxt" followed directly by
    // the epoch milliseconds, with no separator before the time.
    return totalSize.toString() + "-" + strippedUrl + Date().time
}

internal fun UploadData.toUploadTag() = getFileName().let { url ->
    UploadChunked.UploadTag(buildUploadIdentifier(getStreamData().getLength(), url), url)
}
