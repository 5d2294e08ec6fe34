/*
 * Fetches the seen entries of one message by its id from the message service and returns the
 * service's response.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.response.ApiResponse

private class SeenRequest(private val messageId: Long) {
    suspend operator fun invoke(): ApiResponse<List<Seen>> {
        return MessageService.getSeen(messageId)
    }
}
