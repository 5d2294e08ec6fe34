package de.weldetia.zennolin.deep_link.model

import de.heinkingmedia.zennolin.stashlog.logMessage

/**
 * The actions that are defined in the scheme (for the path after the domain)
 *
 * @property actionString String representation of the action
 */
enum class UriAction(val actionString: String) {
    OPEN("open"),
    REGISTER("register"),
    /**
     * A lookup only finds this with the full "login/reset" string, slash included; a single path
     * segment never matches.
     */
    LOGIN_RESET("login/reset"),
    SELECT("select"),
    LOGIN_AUTH_REQUEST("login/auth_request"),
    UNKNOWN("unknown");

    companion object {
        private val map: MutableMap<String, UriAction> = HashMap()

        init {
            for (action in entries) {
                map[action.actionString] = action
            }
        }

        /**
         * Case-sensitive. Unmatched strings are logged and become UNKNOWN rather than null.
         */
        fun fromActionString(actionString: String): UriAction {
            return map[actionString] ?: run {
                logMessage("No enum value found for %s", actionString)
                UNKNOWN
            }
        }
    }
}
