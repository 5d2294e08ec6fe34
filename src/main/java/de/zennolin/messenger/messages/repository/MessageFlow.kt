/*
 * Reads one page of a chat's messages from the database by limit and offset. It sends the page
 * through the repository's batch flow into a storing collector that wraps the caller's collector.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

private class MessageFlow(
    private val chatType: ChatType,
    private val chatId: Long,
    private val offset: Int,
    private val limit: Int
) {
    suspend operator fun invoke(collector: FlowCollector<Collection<Message>>) {
        // The page is re-emitted
        // in batches and stored again.
        MessageRepository
            .loadMessagesFromDatabase(chatType, chatId, limit, offset)
            .let {
                MessageRepository.getMessageCollectionFlow(it)
            }
            .collect(StoringCollector(collector))
    }
}
