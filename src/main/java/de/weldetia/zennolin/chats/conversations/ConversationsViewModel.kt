package de.weldetia.zennolin.chats.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.model.ChatBaseUIModel
import de.weldetia.zennolin.model.MainListMessageChat
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.utils.StringUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The chats tab's conversations from the stored list (the Conversations table, which
 * [ChatDataManager] fills from the server), filtered by the search text. Each change of the shown
 * rows is given as new, changed and removed rows.
 */
class ConversationsViewModel : ViewModel() {

    private val filter = MutableStateFlow("")

    /** The rows to show, by conversation id. */
    private val rows = MutableLiveData<Map<Long, MainListMessageChat>>()

    private var observing: Job? = null

    /**
     * The rows' changes against those this observer was last given (all rows first), so rows
     * stored while it wasn't listening are not lost.
     */
    fun getChanges(): LiveData<Triple<Collection<ChatBaseUIModel>, Collection<ChatBaseUIModel>, Collection<ChatBaseUIModel>>> {
        var shown: Map<Long, MainListMessageChat> = emptyMap()
        // a source, not map: map reads rows already set at once, and they would count as given before the observer had them
        return MediatorLiveData<Triple<Collection<ChatBaseUIModel>, Collection<ChatBaseUIModel>, Collection<ChatBaseUIModel>>>().apply { addSource(rows) { current ->
            val added = current.filterKeys { it !in shown }.values
            // the row's own check compares no mute or favourite: the chat's does, as the channels' rows take it
            val changed = current.filter { (id, row) -> shown[id]?.let { row.isChanged(it) || it.getChat().isChanged(row.getChat()) } == true }.values
            val removed = shown.filterKeys { it !in current }.values
            shown = current
            value = Triple(added.toList(), changed.toList(), removed.toList())
        } }
    }

    /** Starts following the stored conversations and fetches them from the server. */
    fun loadConversations() {
        if (observing == null) {
            observing = viewModelScope.launch {
                BaseRepository.database().conversationDao().getAll().combine(filter) { stored, text ->
                    stored.map { it.toConversation() }.filter { text.isBlank() || StringUtils.getChatName(it).contains(text, true) }
                }.collectLatest { conversations ->
                    rows.value = conversations.associate { it.idPrimitive to MainListMessageChat(ChatDataManager.getConversation(it.idPrimitive) ?: it, null) }
                }
            }
        }
        ChatDataManager.getConversationsFromServer()
    }

    /** Fetches the conversations anew; loading until the server answered. */
    fun refresh(): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        ChatDataManager.getConversationsFromServer().join()
        emit(Resource.success(true))
    }

    fun setFilter(query: String?) {
        filter.value = query.orEmpty()
    }

    /** The one-to-one conversation with [userId], -1 where there is none. */
    fun getConversationIdWithUser(userId: Long): Long =
        ChatDataManager.getConversationsArray().firstOrNull { !it.isGroupChat && it.partnerId == userId }?.idPrimitive ?: -1L
}
