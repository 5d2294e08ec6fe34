package de.weldetia.zennolin_api.model.encrypt

import kotlinx.serialization.Serializable

/** A signature written as hex digits. */
@Serializable
@JvmInline
value class HexSignature(val hex: String) {
    /** The signature's bytes; null when [hex] is no even run of hex digits. */
    fun toBytes(): ByteArray? {
        if (hex.length % 2 != 0) return null
        return ByteArray(hex.length / 2) { i ->
            val high = Character.digit(hex[2 * i], 16)
            val low = Character.digit(hex[2 * i + 1], 16)
            if (high < 0 || low < 0) return null
            ((high shl 4) or low).toByte()
        }
    }
}
