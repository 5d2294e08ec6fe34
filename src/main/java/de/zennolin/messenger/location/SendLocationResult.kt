package de.zennolin.messenger.location

import de.weldetia.zennolin_api.model.user.location.Location

/**
 * Outcome of a location send: the chosen location with its message, or an error.
 */
sealed interface SendLocationResult {
    data class Success(val location: Location, val message: String) : SendLocationResult
    class LocationError : SendLocationResult
}
