package de.weldetia.zennolin.utils

import android.util.Patterns

/** Checks of what the user types before it goes to the server. */
object InputValidationUtils {

    /** An e-mail address of the form name@domain.tld. */
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
