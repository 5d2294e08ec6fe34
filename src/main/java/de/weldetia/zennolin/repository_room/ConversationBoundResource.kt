/*
 * Supplies the steps NetworkAndDBBoundResource_Room needs to serve the single conversation
 * identified by conversationId. The network result comes from MessageService, is written through
 * the conversation DAO and is read back by id. After cached data is handled and after a network
 * error, the conversation is marked loaded.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.service.MessageService
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationData

class ConversationBoundResource(
    private val conversationId: Long,
    conversation: BoundResourceItemConfig.Conversation
) : NetworkAndDBBoundResource_Room<Conversation, Conversation_Room>(conversation) {
    override suspend fun fetchFromNetwork(): Any? {
        // Returns the service response as it is, without checking whether the call succeeded.
        return MessageService.fetchConversation(ConversationData(conversationId))
    }

    override suspend fun saveNetworkItem(item: Conversation) {
        // Wraps the single item in a one-element array to match the DAO's insert signature.
        BaseRepository.database().conversationDao().insertConversations(
            arrayOf(Conversation_Room.from(item))
        )
    }

    override suspend fun loadFromDatabase(): Conversation_Room? {
        return BaseRepository.database().conversationDao().getConversationById(conversationId)
    }

    override suspend fun onCachedData(cachedData: Conversation_Room?) {
        super.onCachedData(cachedData)
        // Marks the conversation loaded only after the base handling of the cached value has run.
        BaseRepository.database().conversationDao().markConversationLoaded(conversationId)
    }

    override suspend fun onNetworkError(cachedData: Conversation_Room?, error: Error) {
        super.onNetworkError(cachedData, error)
        // A failed fetch leaves the same loaded mark as a cache hit.
        BaseRepository.database().conversationDao().markConversationLoaded(conversationId)
    }
}
