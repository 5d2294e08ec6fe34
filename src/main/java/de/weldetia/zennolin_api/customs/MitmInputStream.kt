package de.weldetia.zennolin_api.customs

import java.io.FilterInputStream
import java.io.InputStream

/** Hands each block read from [stream] to its [listener] on the way (e.g. into a local copy). */
class MitmInputStream(stream: InputStream, private val listener: OnInterceptListener?) : FilterInputStream(stream) {

    interface OnInterceptListener {
        fun flushStreams()

        fun onChunkUploaded(bytes: ByteArray?, readBytes: Int)
    }

    override fun read(): Int = super.read().also { if (it >= 0) listener?.onChunkUploaded(byteArrayOf(it.toByte()), 1) }

    override fun read(b: ByteArray, off: Int, len: Int): Int = super.read(b, off, len).also {
        if (it > 0) listener?.onChunkUploaded(b.copyOfRange(off, off + it), it)
    }

    override fun close() {
        listener?.flushStreams()
        super.close()
    }
}
