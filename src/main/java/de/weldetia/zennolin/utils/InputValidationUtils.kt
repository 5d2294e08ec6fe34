package de.weldetia.zennolin.utils

import de.weldetia.zennolin.R
import de.zennolin.messenger.core.extensions.unsetValue

import android.util.Patterns

/** Checks of what the user types before it goes to the server. */
object InputValidationUtils {

    /** An e-mail address of the form name@domain.tld. */
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** 0 for a usable channel name, else the message of what is wrong with it. */
    @JvmStatic
    fun validateChannelName(name: String?): Int = when {
        name.isNullOrBlank() -> R.string.error_channel_name_empty
        name.trim().length > MAX_CHANNEL_NAME_LENGTH -> R.string.error_channel_name_too_long
        else -> 0
    }

    /** Unset (-1) for a usable password, else the message of what is wrong with it. */
    @JvmStatic
    fun validatePassword(password: String?): Int =
        if (password.isNullOrEmpty()) R.string.error_password_empty else unsetValue()

    /** 0 for a usable subject (of a poll), else the message of what is wrong with it. */
    @JvmStatic
    fun validateSubject(subject: String?): Int = if (subject.isNullOrBlank()) R.string.poll_subject_missing else 0

    private const val MAX_CHANNEL_NAME_LENGTH = 100
}
