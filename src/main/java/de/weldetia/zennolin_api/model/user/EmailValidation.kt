/*
 * Maps each email validation mode to its wire string, both through serial names and through
 * findByKey, which turns an unknown string into OPTIONAL and logs a warning.
 */
package de.weldetia.zennolin_api.model.user

import android.util.Log
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EmailValidation(val type: String) {

    @SerialName("deactivated")
    DEACTIVATED(type = "deactivated"),
    @SerialName("required")
    REQUIRED(type = "required"),
    @SerialName("optional")
    OPTIONAL(type = "optional");

    companion object {

        val TAG: String = javaClass.simpleName

        /**
         * Built once from each constant's type string, so a lookup is a single map access.
         */
        private var map = values().associateBy(EmailValidation::type)

        /**
         * Unknown keys fall back to [OPTIONAL].
         */
        @JvmStatic
        fun findByKey(type: String): EmailValidation {
            return map[type] ?: OPTIONAL.also {
                Log.w(TAG, "findByKey: $type not found, returning OPTIONAL as default.")
            }
        }
    }

}
