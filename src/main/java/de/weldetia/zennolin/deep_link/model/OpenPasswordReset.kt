package de.weldetia.zennolin.deep_link.model

import kotlinx.parcelize.Parcelize

/**
 * Class to reset the password
 *
 * @param email    Users email for the password reset
 * @param token    The token for the password reset
 */
@Parcelize
data class OpenPasswordReset(val email: String, val token: String) : DeepLink(isLoginNeeded = false)
