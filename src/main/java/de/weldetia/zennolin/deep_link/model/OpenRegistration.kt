package de.weldetia.zennolin.deep_link.model

import kotlinx.parcelize.Parcelize

/**
 * Class that opens the registration with the provided key or token.
 *
 * @param keyOrToken    The parameter that contains the registration key
 */
@Parcelize
data class OpenRegistration(val keyOrToken: String) : DeepLink(isLoginNeeded = false)
