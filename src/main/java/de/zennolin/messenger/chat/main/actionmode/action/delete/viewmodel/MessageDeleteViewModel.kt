/*
 * Decides, for a set of selected chat messages, whether deleting them also removes their attached
 * files, and turns the selection into delete jobs for the delete dialog. The init block scans
 * every message once and publishes the result through uiState. messageDeleteJobs is rebuilt on
 * every read from the stored list and from canDeleteFilesLiveData, a separate flag that starts
 * true and can be changed from outside. Only outgoing messages yield jobs.
 */
package de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.weldetia.zennolin_api.model.enums.Type
import de.zennolin.messenger.chat.extensions.isInChat
import de.zennolin.messenger.chat.extensions.isOwnFile
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.chat.main.actionmode.action.delete.dialog.DialogMessageDelete
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class MessageDeleteViewModel(chatMessageModels: List<ChatMessageModel>) : ViewModel() {

    /**
     * @param canDeleteFiles True if the selected messages contain files that may be deleted from the chat storage.
     */
    data class UIState(
        val canDeleteFiles: Boolean = false,
        val switchVisibility: Int = canDeleteFiles.toVisibleFlag()
    )

    private val messageModels = chatMessageModels

    /**
     * Final gate for file deletion in messageDeleteJobs. It is not linked to uiState, so changing
     * it does not change what uiState reports.
     */
    val canDeleteFilesLiveData = MutableLiveData(true)

    private val uiStateFlow = MutableStateFlow(UIState())
    val uiState: StateFlow<UIState> = uiStateFlow

    init {
        var hasFiles = false
        var hasDeletePermission = false
        var hasFileInChatStorage = false
        var allFilesOwn = false

        for (msg in chatMessageModels) {
            val file = msg.firstFile
            if (file != null) {
                // The first file sets allFilesOwn to its own ownership, and each later file is
                // ANDed into it, so an own file followed by a foreign one gives true, then false.
                allFilesOwn = (!hasFiles || allFilesOwn) && file.isOwnFile()
                hasFiles = true

                val fPermission = file.getPermission()
                if (fPermission != null && fPermission.canDelete()) {
                    hasDeletePermission = true
                }

                if (file.isInChat(msg.channelId, msg.chatType)) {
                    hasFileInChatStorage = true
                }
            }
        }
        // Ownership must hold for every file, but permission and chat storage each need only one
        // file. Two own files, one deletable but outside the chat and one in the chat without
        // permission, still give true.
        val hasDeleteFilesEnabled = hasFiles && allFilesOwn && hasDeletePermission && hasFileInChatStorage

        logDebug(
            this, "hasFiles " + hasFiles + " hasDeletePermission " + hasDeletePermission + " hasFileInChatStorage " + hasFileInChatStorage +
                    " --> setCanDeleteFiles to " + hasDeleteFilesEnabled
        )
        // Replaces the default state. switchVisibility keeps its default, which toVisibleFlag
        // derives from the new flag, so the two fields stay in step.
        uiStateFlow.update { UIState(hasDeleteFilesEnabled) }
    }

    /**
     * Built fresh on each access, so it reflects the current value of canDeleteFilesLiveData.
     */
    val messageDeleteJobs: List<DialogMessageDelete.MessageDeleteJob>
        get() {
            val deleteJobs: MutableList<DialogMessageDelete.MessageDeleteJob> = ArrayList()
            for (message in messageModels) {
                if (message.isOutgoing) {
                    if (!message.hasHiddenContent()) { // keine Datei: einfach Löschjob ohne File hinzufügen
                        deleteJobs.add(DialogMessageDelete.MessageDeleteJob(message, false))
                    } else {
                        // A message with hidden content but no first file gets no job at all.
                        val file = message.firstFile ?: continue

                        val fPermission = file.getPermission()

                        var hasDeletePermission = false
                        if (fPermission != null) {
                            hasDeletePermission = fPermission.canDelete()
                        }

                        val hasFileInChatStorage = file.isInChat(message.channelId, message.chatType)
                        var doFileDelete = file.isOwnFile() && hasDeletePermission && hasFileInChatStorage

                        // The per-file rules must pass before the shared flag is consulted; if the
                        // flag is not true, the file is kept.
                        if (doFileDelete) {
                            val canDeleteFiles = canDeleteFilesLiveData.value.isTrue()
                            doFileDelete = canDeleteFiles
                        }

                        val fileId = file.id
                        val fileStorage: Type = file.type

                        if (doFileDelete) {
                            logDebug(this, "Add message delete job: delete file "
                                            + fileId + " from storage: " + fileStorage + " " + file.typeID)
                        } else {
                            logDebug(this, "Add message delete job: do not delete file "
                                            + fileId + " from storage: " + fileStorage + " " + file.typeID)
                        }
                        deleteJobs.add(DialogMessageDelete.MessageDeleteJob(message, doFileDelete))
                    }
                }
            }
            return deleteJobs
        }
}
