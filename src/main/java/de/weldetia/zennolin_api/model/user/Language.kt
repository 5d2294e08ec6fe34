/*
 * Maps language codes to constants; findByKey returns UNKNOWN for any code not listed, and UNKNOWN
 * has no SerialName, so it serializes under its constant name.
 */
package de.weldetia.zennolin_api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Language(val key: String) {
    @SerialName("de")
    DE("de"),
    @SerialName("en")
    EN("en"),
    UNKNOWN(key = "unknown");

    companion object {
        private val map = values().associateBy(Language::key)

        @JvmStatic
        fun findByKey(key: String): Language {
            return map[key] ?: Language.UNKNOWN
        }
    }
}
