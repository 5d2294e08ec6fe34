package de.weldetia.zennolin.chats.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room.Companion.fromBaseChat
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

/**
 * The account's chats for the chat screens: a chat by id and type (kept by [ChatDataManager],
 * fetched where it holds none) and the changes of a chat at the server, each handed back to
 * [ChatDataManager] and to the chat this model shows, so that the screens show the changed chat.
 */
class ChatsViewModel : ViewModel() {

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
}
