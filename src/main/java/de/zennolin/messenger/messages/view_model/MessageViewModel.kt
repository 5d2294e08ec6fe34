package de.zennolin.messenger.messages.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.MessageLike
import de.weldetia.zennolin_api.model.messages.Seen
import de.zennolin.messenger.messages.repository.MessageRepository
import java.util.Date

/** A chat's messages for its screen ([MessageRepository]): the stored ones, older pages and newer ones. */
class MessageViewModel : ViewModel() {

    /** The chat's stored messages, each time they change. */
    fun loadMessages(chatType: ChatType, chatId: Long): LiveData<Resource<List<UIMessage>>> =
        MessageRepository.loadMessages(chatType, chatId).asLiveData()

    /** The page of [limit] messages from [offset] (newest first), older than [before] where given. */
    fun loadOlderMessages(chatType: ChatType, chatId: Long, limit: Int, offset: Int, before: Date?): LiveData<Resource<List<UIMessage>>> =
        MessageRepository.loadOldMessages(chatType, chatId, limit, offset, before).asLiveData()

    /** The messages after [after] (the latest page where null). */
    fun loadNewerMessages(chatType: ChatType, chatId: Long, after: Date?): LiveData<Resource<List<UIMessage>>> =
        MessageRepository.loadNewMessages(chatType, chatId, after).asLiveData()

    /** Who liked the message [messageID], and when. */
    suspend fun loadMessageLikes(messageID: Long): Result<List<MessageLike>> = MessageRepository.fetchMessageLikes(messageID)

    /** Who has seen the message [messageID], and when. */
    fun getSeens(messageID: Long): LiveData<Resource<List<Seen>>> = MessageRepository.loadSeenStatus(messageID).asLiveData()
}
