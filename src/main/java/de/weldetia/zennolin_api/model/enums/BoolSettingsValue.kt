/*
 * Maps a setting's text to one of three states; serialization reads only the SerialName texts,
 * while findByKey also takes "1" and "0".
 */
package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A yes/no company setting that may be unknown. */
@Serializable
enum class BoolSettingsValue(val key: String) {
    @SerialName("true") TRUE("true"),
    @SerialName("false") FALSE("false"),
    @SerialName("unknown") UNKNOWN("unknown");

    companion object {
        /**
         * Null or unlisted text gives UNKNOWN.
         */
        @JvmStatic
        fun findByKey(key: String?): BoolSettingsValue = when (key) {
            "true", "1" -> TRUE
            "false", "0" -> FALSE
            else -> UNKNOWN
        }
    }
}
