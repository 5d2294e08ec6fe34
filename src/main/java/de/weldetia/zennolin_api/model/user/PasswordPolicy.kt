/*
 * Holds the password rules read from serialized data or a Parcel: a restrictions flag, a minimum
 * length and three character-class flags, each under a fixed snake_case key. The minimum length is
 * clamped to at least DEFAULT_MIN_LENGTH both when the object is constructed and through its
 * setter, so a smaller value such as 5 becomes 8. The has* properties only mirror the stored
 * flags.
 */
package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.max

@Serializable
@Parcelize
data class PasswordPolicy(
    @SerialName(KEY_RESTRICTIONS)
    internal var restrictions: Boolean = false,
    @SerialName(KEY_MIN_LENGTH)
    private var _minLength: Int = DEFAULT_MIN_LENGTH,
    @SerialName(KEY_UPPERCASE_LOWERCASE)
    var lowerUppercase: Boolean = false,
    @SerialName(KEY_SPECIAL_CHARS)
    var specialChars: Boolean = false,
    @SerialName(KEY_NUMBERS)
    var numbers: Boolean = false
) : Parcelable {

    init {
        // The minimum length never drops below the default
        _minLength = max(DEFAULT_MIN_LENGTH, _minLength)
    }

    val hasRestrictions: Boolean
        get() = restrictions

    val hasSpecialChars: Boolean
        get() = specialChars

    val hasLowerUppercase: Boolean
        get() = lowerUppercase

    val hasNumbers: Boolean
        get() = numbers

    /**
     * Public view of _minLength; the setter applies the same floor as init, so setting 5 stores 8
     * while 12 is kept as 12.
     */
    var minLength: Int
        get() = _minLength
        set(value) {
            _minLength = max(DEFAULT_MIN_LENGTH, value)
        }

    companion object {
        const val DEFAULT_MIN_LENGTH = 8
        private const val KEY_RESTRICTIONS = "pw_restrictions"
        private const val KEY_MIN_LENGTH = "pw_min_length"
        private const val KEY_UPPERCASE_LOWERCASE = "pw_uppercase_lowercase"
        private const val KEY_SPECIAL_CHARS = "pw_specialchars"
        private const val KEY_NUMBERS = "pw_numbers"
    }
}
