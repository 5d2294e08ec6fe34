package de.weldetia.zennolin.deep_link.model

import kotlinx.parcelize.Parcelize

/**
 * Class to process Auth Request
 *
 * @param deviceID          The ID of the device that requested the authentication
 * @param authSecret        The secret for the authentication request
 */
@Parcelize
data class ProcessAuthRequest(val deviceID: String, val authSecret: String) : DeepLink(isLoginNeeded = false)
