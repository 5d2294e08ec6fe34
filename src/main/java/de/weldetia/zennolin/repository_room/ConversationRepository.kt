/*
 * Gathers the conversation loading paths into one singleton repository. A single conversation
 * comes from a ConversationBoundResource. The full list is observed straight from the conversation
 * DAO and mirrored into the list cache. Each of the three loaders fetches from MessageService with
 * different ConversationsData, emits LOADING first and ERROR on a non-success response. Otherwise
 * it hands the result to ChatRepository.storeChats and re-emits its statuses. The list observer
 * and the loaders run their upstream work on ioDispatcher().
 */
package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.other.extensions.log
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.repository_room.service.MessageService
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.ConcurrentHashMap

object ConversationRepository : BaseRepository() {
    private val timestampsByKey = ConcurrentHashMap<ChatEncryptionKey, Long>()

    private suspend fun storeConversations(
        conversations: Collection<Conversation>,
        deleteMissing: Boolean
    ): Flow<Resource.Status> {
        // Stores under ChatType.CONVERSATION. Only loadAllConversations passes true for
        // deleteMissing; the by-id and search loads pass false because their results cover just
        // part of the conversations.
        return ChatRepository.storeChats(ChatType.CONVERSATION, conversations, deleteMissing)
    }

    fun getConversation(conversationID: Long, callSource: DataHolder.CallSource): Flow<Resource<Conversation_Room>> {
        val config = BoundResourceItemConfig.Conversation(conversationID, callSource)
        // Builds a new resource for each call, configured with the given call source.
        val dbBoundResource = ConversationBoundResource(conversationID, config)
        return dbBoundResource.asFlow()
    }

    fun getConversations(): Flow<List<Conversation_Room>> {
        return database().conversationDao().getAll()
            .flowOn(ioDispatcher())
            .distinctUntilChanged()
            .onEach { conversations ->
                BoundResourceListConfig.Conversations.cache().putAll(conversations.associateBy { it.id })
            }
    }

    fun loadAllConversations(): Flow<Resource.Status> {
        return flow {
            emit(Resource.Status.LOADING)
            log(this, "Loading all conversations excluding archive as lite objects.")

            val conversationParams = ConversationsData().apply {
                isLite = false
                excludeArchive()
            }

            val conversationsResp = MessageService.fetchConversations(conversationParams)
            // Any response other than ApiSuccessResponse emits ERROR and ends the flow without
            // storing anything.
            if (conversationsResp !is ApiSuccessResponse<*>) {
                emit(Resource.Status.ERROR)
                return@flow
            }
            val conversations: Collection<Conversation> = conversationsResp.data
            // emitAll forwards every status from storing, so collectors see LOADING followed by
            // whatever storeChats emits.
            emitAll(storeConversations(conversations, true))
        }.flowOn(ioDispatcher())
    }

    fun loadConversationsByIds(conversationIDs: Set<Long>): Flow<Resource.Status> {
        return flow {
            emit(Resource.Status.LOADING)

            val conversationParams = ConversationsData().apply {
                // Requests exactly the given ids, with the other ConversationsData fields left at
                // their defaults.
                this.conversationIds = conversationIDs
            }

            val conversationsResp = MessageService.fetchConversations(conversationParams)
            if (conversationsResp !is ApiSuccessResponse<*>) {
                emit(Resource.Status.ERROR)
                return@flow
            }
            val conversations: Collection<Conversation> = conversationsResp.data
            emitAll(storeConversations(conversations, false))
        }.flowOn(ioDispatcher())
    }

    fun searchConversations(search: String): Flow<Resource.Status> {
        return flow {
            emit(Resource.Status.LOADING)
            log(this, "Search for conversations with $search")

            val conversationParams = ConversationsData().apply {
                isLite = false
                this.search = search
            }

            val conversationsResp = MessageService.fetchConversations(conversationParams)
            if (conversationsResp !is ApiSuccessResponse<*>) {
                emit(Resource.Status.ERROR)
                return@flow
            }
            val conversations: Collection<Conversation> = conversationsResp.data
            emitAll(storeConversations(conversations, false))
        }.flowOn(ioDispatcher())
    }

    fun fillMembers(conversation: Conversation_Room) {
        // A conversation without memberIds is left unchanged. Otherwise it receives the users for
        // those ids, and gets a default name built from them only when its own name is empty.
        conversation.memberIds?.let {
            UserDataManager.getInstance().getUsers(it).let {
                conversation.setMembers(it)
                if (conversation.name.isEmpty()) {
                    conversation.setDefaultName(it)
                }
            }
        }
    }

}
