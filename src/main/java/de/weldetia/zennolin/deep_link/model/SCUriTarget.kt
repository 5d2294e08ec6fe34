package de.weldetia.zennolin.deep_link.model

import de.heinkingmedia.zennolin.stashlog.logMessage

/**
 * The targets that are used to identify a scheme and knows what to do next (e.g. to what page)
 *
 * @property targetString String representation of the target
 */
enum class SCUriTarget(val targetString: String) {
    /**
     * Targets are matched by targetString, so two entries must never share one; the later entry
     * would replace the earlier in the map.
     */
    CHANNEL("channel"),
    CONVERSATION("conversation"),
    CONTACT("contact"),
    SETTINGS("settings"),
    CHAT_INFO("chat_info"),
    CHANNELS("channels"),
    CONVERSATIONS("conversations"),
    CONTACTS("contacts"),
    FILES("files"),
    NOTIFICATIONS("notifications"),
    CALENDAR("calendar"),
    POLLS("polls"),
    NO_TARGET("no_target");

    companion object {
        private val map: MutableMap<String, SCUriTarget> = HashMap()

        init {
            for (target in entries) {
                map[target.targetString] = target
            }
        }

        /**
         * Exact, case-sensitive match. Any unmatched string is logged and mapped to NO_TARGET, so
         * callers never receive null.
         */
        fun fromTargetString(targetString: String): SCUriTarget {
            return map[targetString] ?: run {
                logMessage("No enum value found for %s", targetString)
                NO_TARGET
            }
        }
    }
}
