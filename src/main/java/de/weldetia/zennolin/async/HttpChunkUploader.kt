/*
 * Uploads content chunk by chunk as HTTP form posts and keeps a running SHA-256 of the chunks
 * whose answers parsed. startUpload resets the running digest, so it must run before the first
 * chunk of each upload. Each uploadChunk call posts one chunk, parses the server's envelope and
 * checks its signature against the hash of that chunk alone. The checksum read through data or
 * checksum covers every chunk added so far.
 */
package de.weldetia.zennolin.async

import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.RequestUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.cloud.UploadData
import java.io.IOException
import java.security.MessageDigest
import java.util.Base64
import okhttp3.FormBody
import okhttp3.Request
import org.bouncycastle.util.encoders.Hex
import org.json.JSONException

/**
 * Sends the chunks of an upload to the server's chunk call ([url]) as form posts (the chunk in
 * Base64), each answer signed over the SHA-256 of the chunk the server received.
 */
class HttpChunkUploader(
    override val uploadData: UploadData,
    override val uploadTag: UploadChunked.UploadTag,
    private val url: String
) : SingleChunkUploader {

    override val hashAlgorithm: HashAlgorithm = HashAlgorithm.SHA256
    private val digest = MessageDigest.getInstance(hashAlgorithm.javaName)
    override var uploadIdentifier: String = ""
        private set

    /** The checksum of all that was sent so far. */
    override val data: ByteArray
        get() = (digest.clone() as MessageDigest).digest()

    /**
     * This delegates to data, which finishes a clone of the running digest, so reading it
     * mid-upload leaves later updates intact.
     */
    override val checksum: ByteArray?
        get() = data

    override fun startUpload() {
        digest.reset()
    }

    override fun uploadChunk(chunk: SingleChunkUploader.Chunk): SingleChunkUploader.ChunkUploadResult {
        uploadIdentifier = chunk.uploadIdentifier
        val body = FormBody.Builder().apply {
            // The connection parameters come first, followed by the chunk's identifier, its number
            // and its data in Base64.
            ConnectionData().toParamMap().forEach { (k, v) -> add(k, v) }
            add("identifier", chunk.uploadIdentifier)
            add("chunk_number", chunk.number.toString())
            add("chunk", Base64.getEncoder().encodeToString(chunk.data))
        }.build()
        val text = try {
            APIConfig.getClient().newCall(Request.Builder().url(url).tag(uploadTag).post(body).build()).execute().use { response ->
                if (!response.isSuccessful) return SingleChunkUploader.ChunkUploadResult(false)
                // A non-success status or a missing body counts as a failed chunk, and none of its
                // bytes enter the digest.
                response.body?.string() ?: return SingleChunkUploader.ChunkUploadResult(false)
            }
        } catch (e: IOException) {
            logError("chunk upload failed", e)
            return SingleChunkUploader.ChunkUploadResult(false)
        }
        return try {
            val payload = RequestUtils.parseEnvelope(text)
            // The chunk enters the running digest only after the envelope parses.
            digest.update(chunk.data)
            // A fresh digest hashes just this chunk, as hex, for the signature check.
            val sent = Hex.toHexString(MessageDigest.getInstance(hashAlgorithm.javaName).digest(chunk.data))
            SingleChunkUploader.ChunkUploadResult(true, verifySignature(sent, payload), null, payload)
        } catch (e: RequestUtils.ConnectionStatusException) {
            // An error status from the server still counts as a delivered request. The result
            // carries that status and the raw answer, and the chunk stays out of the running
            // digest.
            SingleChunkUploader.ChunkUploadResult(true, true, e.status, ServerJsonObject(text))
        } catch (e: JSONException) {
            logError("chunk answer unreadable", e)
            SingleChunkUploader.ChunkUploadResult(false)
        }
    }
}
