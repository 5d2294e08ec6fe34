/*
 * Holds the state of a message info screen in one MutableStateFlow of MessageInfoState, exposed
 * read-only as state. The companion factory reads a Message and a broadcast flag from
 * CreationExtras built by createExtras, and seeds the state with a UIMessage wrapping that
 * message. updateMessage builds the ChatMessageModel and the encryption labels. updateLocation,
 * updateSeenCount, postReply and setReplySender act only once that model exists, and otherwise
 * return without changing anything. Those calls change the current model in place and then copy it
 * back into the state.
 */
package de.zennolin.messenger.messages.info

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.hasValidCoordinates
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.chat.common.media.player.adapter.impl.ChatAudioMessageFileAdapter
import de.zennolin.messenger.chat.extensions.hasFiles
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetValue
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessageInfoViewModel(
    message: Message?,
    isBroadcastMessage: Boolean,
) : BaseViewModel() {

    /**
     * Kept only to be copied into each new state by updateMessage and exposed through isBroadcast.
     */
    private val broadcast = isBroadcastMessage

    private val mutableState = MutableStateFlow(
        MessageInfoState(
            uiMessage = message?.let { UIMessage(it) }
        )
    )
    val state = mutableState.asStateFlow()

    val actionModel: BaseChatMessageViewHolder.ActionModel = BaseChatMessageViewHolder.ActionModel()

    val isBroadcast: Boolean
        get() = broadcast

    fun updateLocation(context: Context, location: Location) {
        // Does nothing until updateMessage has set a model.
        state.value.chatMessageModel?.apply {
            updateLocation(context, location)
            mutableState.update { it.copy(chatMessageModel = this) }
        }
    }

    fun updateMessage(
        context: Context,
        uiMessage: UIMessage,
        audioAdapter: ChatAudioMessageFileAdapter,
    ) {
        // Pairs the file encryption label with the file icon, or gives two unset values when the
        // message has no files.
        val (fileEncryptionText, fileIcon) = if (uiMessage.hasFiles()) {
            // Files may be all, partly or not encrypted
            var isEncrypted = false
            var isPlain = false
            for (file in uiMessage.files) {
                if (file.isEncrypted()) isEncrypted = true
                else isPlain = true
                // Once both kinds of file have been seen the result cannot change, so the loop
                // stops. For example, with files [encrypted, plain, encrypted] it stops after the
                // second file.
                if (isEncrypted && isPlain) break
            }
            // Both flags set gives partially, only encrypted gives encrypted, and only plain gives
            // not_encrypted.
            val fileEncryptionText = if (isEncrypted && isPlain) {
                R.string.partially
            } else if (isEncrypted) {
                R.string.encrypted
            } else {
                R.string.not_encrypted
            }
            // The icon comes from the first file only, whatever types the other files have.
            val fileIcon = uiMessage.files.first()
                .run { FileTypeUtils.getFileType(this) }
                .run { FileTypeUtils.getFileTypeIcon(this) }
            fileEncryptionText to fileIcon
        } else {
            unsetValue() to unsetValue()
        }

        // Null or blank text gives an unset label. A hidden message is labelled the same way as an
        // encrypted one.
        val encryptionText = uiMessage.text?.let { text ->
            if (text.isNullOrBlank()) return@let unsetValue()
            (uiMessage.isEncrypted || uiMessage.isHidden).getEncryptionStringRes()
        } ?: unsetValue()

        // Only a location with valid coordinates gets a label. The label is built from the
        // location's own encrypted flag.
        val locationEncryptionText = if (uiMessage.location.hasValidCoordinates()) {
            uiMessage.location?.encrypted.getEncryptionStringRes()
        } else {
            unsetValue()
        }

        // A new ChatMessageModel replaces any earlier one, so changes made through updateLocation
        // or postReply on the old model are not carried over.
        mutableState.update {
            it.copy(
                chatMessageModel = ChatMessageModel(uiMessage, context, null, true, false, null, audioAdapter),
                uiMessage = uiMessage,
                microTime = uiMessage.microTimeAsDate,
                isBroadcastMessage = broadcast,
                locationAvailable = uiMessage.location.hasValidCoordinates(),
                messageEncryptionText = encryptionText,
                locationEncryptionText = locationEncryptionText,
                fileEncryptionText = fileEncryptionText,
                fileIcon = fileIcon
            )
        }
    }

    fun updateSeenCount() {
        // Needs the model's message id, so it returns at once if updateMessage has not run.
        val messageId = state.value.chatMessageModel?.messageId ?: return
        // The fetch runs off the main thread in viewModelScope, so it is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            MessageRepository.fetchMessageVersion(messageId)
                .onSuccess { seenCount ->
                    mutableState.update { it.copy(seensCount = seenCount) }
                }.onFailure { e ->
                    // Failed to fetch message version, continue with local value
                    this@MessageInfoViewModel.logError("Couldn't update message seens count", e)
                    // On failure it falls back to the count stored on the UIMessage. An unset
                    // count leaves seensCount unchanged.
                    val localSeenCount = state.value.uiMessage?.seenCount ?: unsetInt()
                    localSeenCount
                        .takeIf { !it.isUnset() }
                        ?.let { count ->
                            mutableState.update {
                                it.copy(seensCount = count)
                            }
                        }
                }
        }
    }

    fun postReply(context: Context, reply: Message) {
        state.value.chatMessageModel?.apply {
            applyAnswer(reply, context)
            mutableState.update { it.copy(chatMessageModel = this) }
        }
    }

    /**
     * Needs both a model and a reply on it. The sender is set on the existing reply object in
     * place.
     */
    fun setReplySender(replySender: IUser) {
        val model = state.value.chatMessageModel ?: return
        val answer = model.answer ?: return
        answer.setSender(replySender)
        mutableState.update { it.copy(chatMessageModel = model) }
    }

    fun setSender(sender: IUser) {
        mutableState.update { it.copy(sender = sender) }
    }

    companion object {
        /**
         * These keys are private, so only createExtras can fill them for the factory.
         */
        private val messageKey = object : CreationExtras.Key<Message> {}
        private val broadcastKey = object : CreationExtras.Key<Boolean> {}
        private val factory = viewModelFactory {
            initializer {
                // A missing message extra makes the !! throw, while a missing broadcast flag
                // defaults to false.
                MessageInfoViewModel(
                    message = this[messageKey]!!,
                    isBroadcastMessage = this[broadcastKey] ?: false
                )
            }
        }

        fun createEmptyExtras(): MutableCreationExtras = MutableCreationExtras()

        fun getFactory(): ViewModelProvider.Factory = factory

        /**
         * Pass these extras together with getFactory when asking a ViewModelProvider for this view
         * model.
         */
        fun createExtras(message: Message, isBroadcast: Boolean): MutableCreationExtras = createEmptyExtras().apply {
            this[messageKey] = message
            this[broadcastKey] = isBroadcast
        }
    }
}
