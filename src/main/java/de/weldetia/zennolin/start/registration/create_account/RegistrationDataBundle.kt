package de.weldetia.zennolin.start.registration.create_account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the account creation needs: the registration key (or the password reset token), the
 * e-mail address, and the names and company the key stands for. A password reset sets a new
 * password for the account of [email] instead of creating one.
 */
@Parcelize
data class RegistrationDataBundle(
    val keyOrToken: String,
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val companyName: String = "",
    val isWithoutInviter: Boolean = true,
    val isPasswordReset: Boolean = false
) : Parcelable
