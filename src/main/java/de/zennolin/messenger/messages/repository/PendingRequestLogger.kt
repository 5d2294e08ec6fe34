/*
 * Logs a finished load result's status and lowers the shared MessageRepository.loadCounter by one
 * for each call.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.extensions.logStatus

class PendingRequestLogger {

    suspend operator fun invoke(result: Resource<Pair<List<Message>, List<IUser>>>) {
        logStatus(result.status)
        --MessageRepository.loadCounter
    }
}
