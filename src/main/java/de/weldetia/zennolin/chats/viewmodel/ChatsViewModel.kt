package de.weldetia.zennolin.chats.viewmodel

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room.Companion.fromBaseChat
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.base.BaseChat
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.messages.ChatFavoriteData
import de.weldetia.zennolin_api.params.messages.ChatMuteData
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
/* pending import: import androidx.lifecycle.viewModelScope */
import de.weldetia.zennolin.dataholder.DataHolder
/* pending import: import de.weldetia.zennolin.other.extensions.logError */
import de.weldetia.zennolin.repository.Resource
/* pending imports: each comes back with the call that uses it
import de.weldetia.zennolin.repository_room.ChannelRepository
import de.weldetia.zennolin.repository_room.ConversationRepository
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
*/
import de.weldetia.zennolin.viewmodel.BaseViewModel
/* pending imports
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
*/

/**
 * Das ViewModel für das Model für die Übersicht der Gruppen und Channels
 */
class ChatsViewModel : BaseViewModel() {

    private val chats = HashMap<Long, MutableLiveData<Resource<BaseChat_Room>>>()

    /** The chat of [chatType] with [chatId]; a success without data when the account has no such chat. */
    fun getChat(chatId: Long, chatType: ChatType): LiveData<Resource<BaseChat_Room>> = chats.getOrPut(chatId) {
        MutableLiveData(Resource.loading<BaseChat_Room>()).also { data ->
            ChatDataManager.getChat(chatId, chatType) { data.value = Resource.success(it?.fromBaseChat(), DataSource.API) }
        }
    }

    /** Gives the conversation [chatId] the [name]. */
    fun renameConversation(chatId: Long, name: String): LiveData<Resource<BaseChat_Room>> =
        changeChat { MessageConn().renameConversation(chatId, name) }

    /** Mutes the chat's notifications for [duration] minutes; whether the chat is muted then. */
    fun mute(chatId: Long, chatType: ChatType, duration: Int): LiveData<Resource<Boolean>> =
        changeChat { MessageConn().muteChat(chatId, chatType, duration) }.mutedState()

    fun unmute(chatId: Long, chatType: ChatType): LiveData<Resource<Boolean>> =
        changeChat { MessageConn().muteChat(chatId, chatType, 0) }.mutedState()

    private fun changeChat(call: suspend () -> ApiResponse<out BaseChat>): LiveData<Resource<BaseChat_Room>> = liveData {
        emit(Resource.loading())
        emit(when (val response = call()) {
            is ApiSuccessResponse -> {
                ChatDataManager.insertChat(response.body)
                val chat = response.body.fromBaseChat()
                chats[chat.chatId]?.value = Resource.success(chat, DataSource.API)
                Resource.success(chat, DataSource.API)
            }
            is ApiErrorResponse -> Resource.error(null, response.error)
        })
    }

    /** Whether the changed chat is muted, once the change is done. */
    private fun LiveData<Resource<BaseChat_Room>>.mutedState(): LiveData<Resource<Boolean>> =
        androidx.lifecycle.MediatorLiveData<Resource<Boolean>>().also { result ->
            result.addSource(this) { result.value = it.withData(it.data?.isMuted()) }
        }

    /**
     * Mutes the chat for [minutes] at the server; the chat list is fetched anew. Its data is
     * whether the server did it.
     */
    fun muteChat(chatId: Long, chatType: ChatType, minutes: Int): LiveData<Resource<Boolean>> =
        call(chatType) { RetrofitClient.getMessageService().muteChat(ChatMuteData(chatType, chatId, minutes)) }

    /** Ends the chat's mute (notifications on again). */
    fun enableNotifications(chatId: Long, chatType: ChatType): LiveData<Resource<Boolean>> = muteChat(chatId, chatType, 0)

    /** Makes the chat a favourite (pinned in the list) or not. */
    fun setFavorite(chatId: Long, chatType: ChatType, favorite: Boolean): LiveData<Resource<Boolean>> =
        call(chatType) { RetrofitClient.getMessageService().setFavorite(ChatFavoriteData(chatType, chatId, favorite)) }

    /**
     * Marks the chat read at the server (its content asked for with limit and offset 0), then the
     * held chat has no unread messages.
     */
    fun resetUnread(chatType: ChatType, chatId: Long): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        val data = ContentData(chatType, chatId).apply { limit = 0; offset = 0 }
        when (val response = MessageConn().getContent(data)) {
            is ApiSuccessResponse -> {
                ChatDataManager.clearUnread(chatId, chatType)
                emit(Resource.success(true))
            }
            is ApiErrorResponse -> emit(Resource.fromError(response.error))
        }
    }

    private fun call(chatType: ChatType, request: suspend () -> ApiResponse<Boolean>): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        when (val response = request()) {
            is ApiSuccessResponse -> {
                if (chatType == ChatType.CHANNEL) ChatDataManager.updateChannels(DataHolder.CallSource.UI)
                else ChatDataManager.getConversationsFromServer()
                emit(Resource.success(response.body))
            }
            is ApiErrorResponse -> emit(Resource.fromError(response.error))
        }
    }

    /* pending: the Room repositories of the chat lists (repository_room's ChannelRepository, which
       the first commit lacks, and ConversationRepository, written on another version of the bound
       resources and left out of the build, see README "Room"); nothing calls these members
    /**
     * Emits the stored conversations; this does not start a load, unlike the status methods below.
     */
    fun getConversations(): LiveData<List<Conversation_Room>> = toLiveData(ConversationRepository.getConversations())

    fun getChannels(asLiteOutput: Boolean) = searchChannels(asLiteOutput)

    @JvmOverloads
    fun searchChannels(
        asLiteOutput: Boolean, search: String? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): LiveData<Resource<List<Channel_Room>>> =
        toLiveData(ChannelRepository.loadChannels(asLiteOutput, search, callSource))

    fun getConversationStatus() = searchConversationStatus(null)

    @JvmOverloads
    fun searchConversationStatus(search: String? = null): LiveData<Resource.Status> = toLiveData(
        if (search.isNullOrBlank()) ConversationRepository.loadAllConversations()
        else ConversationRepository.searchConversations(search)
    )

    fun refreshChannels(asLiteOutput: Boolean, onFinished: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Suspends until the first emission that is no longer loading, then stops collecting.
            // If the flow ends with only loading states, first throws NoSuchElementException.
            val downloadStatus =
                ChannelRepository.loadChannels(asLiteOutput, callSource = DataHolder.CallSource.USER)
                    .first { !it.isLoading }
            downloadStatus.error?.logError()
            // Runs inside viewModelScope, so if the ViewModel is cleared first, onFinished is
            // never called.
            onFinished(downloadStatus.isSuccess)
        }
    }
    */
}
