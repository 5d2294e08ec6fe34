package de.weldetia.zennolin.utils

import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.logError

/**
 * Helpers the app's components share.
 */
object ComponentUtils {

    /**
     * Logs a server error; the auth repository takes over one that ends the session (it is no
     * longer valid, it expired, or the company membership ended) on the screen shown.
     */
    @JvmStatic
    fun handleError(error: Error) {
        logError(error)
        val activity = App.getCurrentActivity() as? FragmentActivity ?: return
        AuthRepository.getOrCreate().handleServerError(activity, error)
    }
}
