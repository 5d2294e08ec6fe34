package de.zennolin.messenger.core.extensions

/** The HTTPS download address of a Matrix content address (mxc://server/id). */
fun String.toDownloadUrl(): String {
    val rest = substringAfter("://")
    return "https://" + rest.substringBefore('/') + "/_matrix/media/v3/download/" + rest
}
