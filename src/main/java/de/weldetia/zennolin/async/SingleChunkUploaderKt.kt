@file:JvmName("SingleChunkUploaderKt")

package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.APIUtils.SignatureUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logWarning

/**
 * Verifies the signed [readData] using [SignatureUtils].
 *
 * @param readData raw data to verify
 * @param json response from the server which contains the actual signature
 */
fun SingleChunkUploader.verifySignature(readData: String, json: ServerJsonObject): Boolean {
    // Only a missing signature is caught and reported as false; any other exception thrown by
    // checkSignature still reaches the caller.
    val succeed = try {
        SignatureUtils.checkSignature(readData, json)
    } catch (e: SignatureUtils.MissingSignatureException) {
        logError("failed to check signature", e)
        false
    }

    // The result is logged either way and returned unchanged, so a false here also covers the
    // caught missing-signature case.
    if (succeed) {
        logDebug("signature successfully verified")
    } else {
        logWarning("failed to verify the signature")
    }
    return succeed
}
