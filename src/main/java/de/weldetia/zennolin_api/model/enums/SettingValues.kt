package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A company setting the user may or may not change, and its default. */
@Serializable
enum class SettingValues(val key: String) {
    @SerialName("on") ON("on"),
    @SerialName("off") OFF("off"),
    @SerialName("default_on") DEFAULT_ON("default_on"),
    @SerialName("default_off") DEFAULT_OFF("default_off");

    companion object {
        @JvmStatic
        fun findByKey(key: String): SettingValues = values().firstOrNull { it.key == key } ?: DEFAULT_OFF
    }
}
