package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.customs.ServerJsonObject

/** The cloud space of the account as the server counts it (in kilobytes). */
class Quota(json: ServerJsonObject) {
    private val freeSpace: FileSize? = json.optLong("free", -1).takeIf { it >= 0 }?.let(::FileSize)

    /** The space still free, null when the server gave none. */
    fun getFreeSpace(): FileSize? = freeSpace

    /** A size in kilobytes. */
    class FileSize(private val kiloBytes: Long) {
        fun getKiloBytes(): Long = kiloBytes
    }
}
