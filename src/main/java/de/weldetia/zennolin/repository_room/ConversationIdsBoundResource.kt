/*
 * Serves a batch of conversations chosen by id through NetworkAndDBBoundResource_Room. The caller
 * must set conversationIds before use. That one id set drives the network request, the database
 * query, the freshness check against time storage and the timestamp update. Saving a network
 * result deletes requested ids the server left out, then upserts the returned conversations.
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndDBBoundResource_Room
import de.weldetia.zennolin.repository_room.service.MessageService
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData

class ConversationIdsBoundResource : NetworkAndDBBoundResource_Room<List<Conversation>, List<Conversation_Room>>() {
    /**
     * Must be assigned before any override runs, since each of them reads it and an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var conversationIds: Set<Long>

    override suspend fun fetchFromNetwork(): Any? {
        return MessageService.fetchConversations(
            ConversationsData().apply { this.conversationIds = this@ConversationIdsBoundResource.conversationIds }
        )
    }

    override suspend fun loadFromDatabase(): List<Conversation_Room> {
        return BaseRepository.database().conversationDao().getConversationsByIds(conversationIds)
    }

    override suspend fun isTimeStorageValid(timeStorageType: TimeStorageType, params: Any?): Boolean {
        // The batch counts as valid only if every id has a valid timestamp: the first stale id
        // returns false, and an empty set returns true.
        conversationIds.forEach {
            if (!timeStorageType.isValidSync(it)) return false
        }
        return true
    }

    override suspend fun saveNetworkItem(items: List<Conversation>) {
        // The size comparison decides whether to delete. Requesting {1, 2, 3} and getting back
        // conversations 1 and 3 gives sizes 3 and 2, so id 2 is removed before the upsert.
        if (items.size != conversationIds.size) {
            // conversations requested but not returned by the server are removed locally
            val conversationIdsToRemove = conversationIds.toHashSet()
            conversationIdsToRemove.removeAll {
                items.any { conversation -> conversation.id == it }
            }
            BaseRepository.database().conversationDao().deleteConversations(conversationIdsToRemove)
        }

        // Upserts rather than inserts, so conversations already stored are overwritten with the
        // network copy.
        BaseRepository.database().conversationDao().insertOrUpdateConversations(ArrayList<Conversation_Room>().apply {
            for (conversation in items) {
                add(Conversation_Room.from(conversation))
            }
        })
    }

    override fun updateTimestamps() {
        conversationIds.forEach {
            // When timeStorage() returns null, no timestamp is written for that id.
            timeStorage()?.apply {
                putToTimeStorage(it)
            }
        }
    }

    override suspend fun onCachedData(cachedData: List<Conversation_Room>?) {
        super.onCachedData(cachedData)
    }
}
