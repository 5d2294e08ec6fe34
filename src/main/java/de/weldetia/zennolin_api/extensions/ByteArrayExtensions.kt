package de.weldetia.zennolin_api.extensions

import java.util.Base64

/** The bytes as Base64 text, [urlSafe] and without padding ([noPadding]) as asked. */
fun ByteArray.encodeToString(urlSafe: Boolean, noPadding: Boolean): String {
    val encoder = if (urlSafe) Base64.getUrlEncoder() else Base64.getEncoder()
    return (if (noPadding) encoder.withoutPadding() else encoder).encodeToString(this)
}
