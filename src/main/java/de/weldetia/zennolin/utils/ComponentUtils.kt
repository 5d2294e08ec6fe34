package de.weldetia.zennolin.utils

import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.logError

/**
 * Helpers the app's components share.
 */
object ComponentUtils {

    /**
     * Logs a server error; one that says the session is no longer valid ends it, as the auth
     * repository does for any call.
     */
    @JvmStatic
    fun handleError(error: Error) {
        logError(error)
        if (error.shortMessage == "app_auth_not_ok") {
            AuthRepository.getOrCreate().logoutBecauseAuthNotOk()
        }
    }
}
