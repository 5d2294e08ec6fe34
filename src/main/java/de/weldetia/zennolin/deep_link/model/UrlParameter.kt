package de.weldetia.zennolin.deep_link.model

import de.heinkingmedia.zennolin.stashlog.logMessage

/**
 * The parameters names that are used in the Uri for a specific value
 *
 * @property parameterString String representation of the parameter
 */
enum class UrlParameter(val parameterString: String) {
    ID("id"),
    TOKEN("token"),
    EMAIL("email"),
    KEY("key"),
    CHAT_TYPE("chat_type"),
    AUTH_SECRET("auth_secret"),
    DEVICE_ID("device_id"),
    UNKNOWN("unknown");

    companion object {
        private val map: MutableMap<String, UrlParameter> = HashMap()

        init {
            // Keyed by parameterString and built once, when the companion is first initialised.
            for (parameter in entries) {
                map[parameter.parameterString] = parameter
            }
        }

        /**
         * Exact, case-sensitive match. Unrecognised names are logged and return UNKNOWN, never
         * null, so callers must check for UNKNOWN.
         */
        fun fromParameterString(parameterString: String): UrlParameter {
            return map[parameterString] ?: run {
                logMessage("No enum value found for %s", parameterString)
                UNKNOWN
            }
        }
    }

}
