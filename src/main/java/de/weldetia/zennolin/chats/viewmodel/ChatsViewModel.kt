package de.weldetia.zennolin.chats.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChannelRepository
import de.weldetia.zennolin.repository_room.ConversationRepository
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Das ViewModel für das Model für die Übersicht der Gruppen und Channels
 */
class ChatsViewModel : BaseViewModel() {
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
}
