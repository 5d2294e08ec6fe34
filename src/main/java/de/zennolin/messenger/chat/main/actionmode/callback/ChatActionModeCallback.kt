/*
 * Drives the contextual action bar for selecting chat messages. It keeps the selected messages,
 * reports each change to the selection listener, chooses which menu entries show, and turns a
 * tapped entry into a MessageAction for the handler. The menu is inflated in onCreateActionMode,
 * and onPrepareActionMode picks the multi- or single-message rules by selection size. After a tap
 * the mode is normally finished at once, which runs onDestroyActionMode and empties the selection;
 * delete instead hands over a callback that finishes the mode later.
 */
package de.zennolin.messenger.chat.main.actionmode.callback

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.location.isLiveLocation
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.chat.main.actionmode.action.MessageAction
import de.zennolin.messenger.chat.main.actionmode.handler.ActionModeHandler
import de.zennolin.messenger.chat.main.actionmode.wrapper.ActionModeWrapper
import de.zennolin.messenger.core.extensions.appSettings
import de.zennolin.messenger.core.extensions.userSettings
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.tintIcon

import java.lang.ref.WeakReference

class ChatActionModeCallback(
    private val context: WeakReference<Context>,
    private val chatType: ChatType,
    private val canWrite: Boolean,
    private val federalChannel: Boolean,
    private val actionModeHandler: ActionModeHandler,
    private val onItemSelectedListener: ActionModeWrapper.OnItemSelectedListener<BaseChatMessageModel>,
    messageModel: ChatMessageModel
) : ActionModeCallback<ChatMessageModel> {

    /**
     * Never starts empty: the message that opened the mode is the first entry, and index 0 is what
     * single-message actions use.
     */
    private val selectedMessages = arrayListOf<ChatMessageModel>().apply { add(messageModel) }

    init {
        // Reports the opening message as selected as soon as the callback is built, matching the
        // initial list.
        onItemSelectedListener.onSelected(messageModel)
    }

    private fun finishActionMode(actionMode: ActionMode) {
        actionMode.finish()
    }

    /**
     * Hides the single-message entries and sets forward, flag, unflag and delete from rules
     * applied over the whole selection.
     */
    private fun prepareMultiSelectMenu(menu: Menu): Boolean {
        // Ausblenden aller Aktionen, die nur für eine nachricht gehen
        menu.findItem(R.id.action_answer).isVisible = false
        menu.findItem(R.id.action_copy).isVisible = false
        menu.findItem(R.id.action_like).isVisible = false
        menu.findItem(R.id.action_like_revoke).isVisible = false
        menu.findItem(R.id.action_info).isVisible = false
        menu.findItem(R.id.action_translate).isVisible = false
        menu.findItem(R.id.action_remove_translation).isVisible = false
        menu.findItem(R.id.action_save_file).isVisible = false

        // messagesWithWarning marks that any selected message is deleted; allSendStatesFinal stays
        // true only if every message has a final send state.
        var messagesWithWarning = false
        var allSendStatesFinal = true

        // Stays true only while every selected message is outgoing.
        var messagesOnlyWithMe = true
        var showMassDelete = false

        val broadcastChat = chatType == ChatType.BROADCAST
        for (message in selectedMessages) {
            if (!message.isOutgoing) {
                messagesOnlyWithMe = false
            }
            if (message.isDeleted) {
                messagesWithWarning = true
            }
            if (!message.isSendStateFinal) {
                allSendStatesFinal = false
            }
        }

        // Flag and unflag never show together. With three messages of which one is not final,
        // allSendStatesFinal is false, so flag shows (if none is deleted) and unflag hides. Unflag
        // does not look at deleted messages.
        val showForward = !broadcastChat && !messagesWithWarning
        val showFlagging = !broadcastChat && !messagesWithWarning && !allSendStatesFinal
        val showUnflagging = !broadcastChat && allSendStatesFinal
        // Mass delete needs a non-broadcast chat, no deleted message, only outgoing messages, and
        // the app setting that allows deletion.
        if (!broadcastChat && !messagesWithWarning && messagesOnlyWithMe && appSettings().canDeleteMessages()) {
            showMassDelete = true
        }

        menu.findItem(R.id.action_forward).run {
            // Forward gives up its bar slot when space is short, while flag, unflag and delete
            // always take one.
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showForward
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_flag).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showFlagging
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_unflag).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showUnflagging
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_delete).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showMassDelete
            tintMenuItem(this)
        }

        return true
    }

    private fun prepareSingleSelectMenu(menu: Menu): Boolean {
        // Reads the first element; this path runs whenever the selection holds no more than one
        // message.
        val message = selectedMessages[0]

        val hasSticker = message.isSticker
        // True when the message is not encrypted. Most actions below hide for encrypted messages,
        // but save file, delete, info and report do not check this.
        val hasValidEncryption = !message.isEncrypted
        val containsFinishedMessage = message.isSendStateFinal
        val isLiked = message.isLiked
        val isOutgoing = message.isOutgoing
        val isDeleted = message.isDeleted
        val isEditable = message.isEditable
        val isEmptyMessage = !message.hasTextOrFiles()

        val broadcastChat = chatType == ChatType.BROADCAST
        // A deleted message counts as having no file, so save file hides for it.
        val hasFile = message.hasVisibleFiles() && !isDeleted
        val hasHiddenFile = message.hasHiddenContent()
        // Answer also needs the MESSAGE_ANSWER feature and write access to the chat.
        val showAnswer = FeatureUtils.isFeatureEnabled("MESSAGE_ANSWER") && !isDeleted && !broadcastChat && canWrite && hasValidEncryption
        val hasLiveLocation =
            message.location != null && message.location!!.isLiveLocation()
        val isWebhookMessage = message.isWebhook
        // In a federal channel, forwarding needs hidden content; elsewhere that check passes.
        // Stickers, live locations and webhook messages are never forwarded.
        val showForward =
            !broadcastChat && !isDeleted && hasValidEncryption && !hasSticker && !hasLiveLocation && (!federalChannel || hasHiddenFile) && !isWebhookMessage
        val showCopy =
            appSettings().canExportContent() && !isDeleted && !isEmptyMessage && hasValidEncryption && !hasSticker
        // containsFinishedMessage splits flag from unflag. A deleted message still qualifies for
        // either when it is editable, and both need the FLAG_MESSAGES feature.
        val showFlagging =
            !hasSticker && !broadcastChat && !containsFinishedMessage && hasValidEncryption && (!isDeleted || isEditable) && FeatureUtils.isFeatureEnabled("FLAG_MESSAGES")
        val showUnflagging =
            !hasSticker && !broadcastChat && containsFinishedMessage && hasValidEncryption && (!isDeleted || isEditable) && FeatureUtils.isFeatureEnabled("FLAG_MESSAGES")
        // Like and revoke split on isLiked; both hide for editable messages and in federal
        // channels.
        val showLike = !broadcastChat && !isLiked && !isDeleted && !isEditable && hasValidEncryption && !federalChannel
        val showLikeRevoke = !broadcastChat && isLiked && !isDeleted && !isEditable && hasValidEncryption && !federalChannel
        val showTranslation = FeatureUtils.isFeatureEnabled("MESSAGE_TRANSLATE") && CompanyPermissionUtils.canTranslateMessages()
                && !isEmptyMessage && !isDeleted && hasValidEncryption && !hasSticker
        // isChecked is read as the translated marker: a checked message offers remove translation,
        // an unchecked one offers translate, and both need showTranslation.
        val notTranslated = !message.isChecked
        val showTranslate = showTranslation && notTranslated
        val showRemoveTranslation = showTranslation && !notTranslated
        val showSaveFile = hasFile && appSettings().canExportContent()
        // Unlike mass delete, single delete allows a deleted message when it is editable, but it
        // also rules out federal channels.
        val showMassDelete = appSettings().canDeleteMessages() && isOutgoing && (!isDeleted || isEditable) && !broadcastChat && !federalChannel
        // Report is offered only for incoming messages and depends on the user setting, not the
        // app setting.
        val showReport = (userSettings().canReportMessages() && !isOutgoing)

        menu.findItem(R.id.action_answer).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showAnswer
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_flag).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showFlagging
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_unflag).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showUnflagging
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_like).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showLike
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_like_revoke).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showLikeRevoke
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_info).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Info is shown for every single message, without condition.
            isVisible = true
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_delete).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = showMassDelete
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_copy).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showCopy
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_forward).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showForward
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_save_file).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showSaveFile
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_translate).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showTranslate
            tintMenuItem(this)
        }

        menu.findItem(R.id.action_remove_translation).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showRemoveTranslation
            tintMenuItem(this)
        }

        // Unlike the other entries, report keeps its icon untinted.
        menu.findItem(R.id.action_report_message).run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            isVisible = showReport
        }

        return true
    }

    private fun tintMenuItem(item: MenuItem) {
        // Skips tinting once the context has been collected, since it is held only weakly.
        context.get()?.run {
            item.tintIcon(getColorFromAttr(R.attr.colorOnPrimary))
        }
    }

    override fun getItemCount(): Int = selectedMessages.size

    override fun removeItem(model: ChatMessageModel) {
        // Each change is mirrored to the listener so that it tracks the same selection as
        // selectedMessages.
        selectedMessages.remove(model)
        onItemSelectedListener.onDeselected(model)
    }

    override fun addItem(model: ChatMessageModel) {
        selectedMessages.add(model)
        onItemSelectedListener.onSelected(model)
    }

    override fun onActionItemClicked(actionMode: ActionMode?, item: MenuItem?): Boolean {
        // With nothing selected, the tap counts as handled without building an action or finishing
        // the mode.
        if (selectedMessages.isEmpty()) return true

        // Returning false leaves the tap unhandled.
        if (actionMode == null) {
            logWarning(this, "onActionItemClicked: actionMode was null")
            return false
        }

        if (item == null) {
            logWarning(this, "onActionItemClicked: item was null")
            return false
        }

        when (item.itemId) {
            R.id.action_answer -> {
                // Reply, copy, save file and info act on the first selected message only; the
                // other actions take the whole selection.
                val replyAction = MessageAction.Reply(selectedMessages[0])
                actionModeHandler.handle(replyAction)
            }

            R.id.action_forward -> {
                val forwardAction = MessageAction.Forward(selectedMessages)
                actionModeHandler.handle(forwardAction)
            }

            R.id.action_copy -> {
                val copyAction = MessageAction.Copy(selectedMessages[0])
                actionModeHandler.handle(copyAction)
            }

            R.id.action_flag -> {
                val flagAction = MessageAction.Flag(true, selectedMessages)
                actionModeHandler.handle(flagAction)
            }

            R.id.action_unflag -> {
                val flagAction = MessageAction.Flag(false, selectedMessages)
                actionModeHandler.handle(flagAction)
            }

            R.id.action_save_file -> {
                val singleMessage = selectedMessages[0]
                // Save file is addressed by message id instead of by the model.
                val saveFileAction = MessageAction.SaveFile(singleMessage.messageId)
                actionModeHandler.handle(saveFileAction)
            }

            R.id.action_like -> {
                val likeAction = MessageAction.Like(true, selectedMessages)
                actionModeHandler.handle(likeAction)
            }

            R.id.action_like_revoke -> {
                val likeAction = MessageAction.Like(false, selectedMessages)
                actionModeHandler.handle(likeAction)
            }

            R.id.action_info -> {
                val infoAction = MessageAction.Info(selectedMessages[0])
                actionModeHandler.handle(infoAction)
            }

            R.id.action_translate -> {
                val translateAction = MessageAction.Translate(true, selectedMessages)
                actionModeHandler.handle(translateAction)
            }

            R.id.action_remove_translation -> {
                val translateAction = MessageAction.Translate(false, selectedMessages)
                actionModeHandler.handle(translateAction)
            }

            R.id.action_delete -> {
                // Passed as a copy so the job keeps its messages after onDestroyActionMode clears
                // the live list.
                val messages = selectedMessages.toMutableList()
                // The lambda captures the non-null actionMode, so the handler decides when the
                // mode ends.
                val action = MessageAction.Delete(messages, { finishActionMode(actionMode) })
                actionModeHandler.handle(action)
                // the delete action finishes the action mode itself via the passed callback
                return true
            }

            R.id.action_report_message -> {
                // a copy: the dialog is answered after onDestroyActionMode cleared selectedMessages
                val reportMessagesAction = MessageAction.Report(selectedMessages.toList())
                actionModeHandler.handle(reportMessagesAction)
            }

            else -> {
                // Unknown entries end the mode and report the tap as unhandled.
                actionMode.finish()
                return false
            }
        }

        // Finishing runs onDestroyActionMode, which clears selectedMessages and tells the listener
        // the selection is gone.
        actionMode.finish()
        return true
    }

    override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        val menuInflater = actionMode?.menuInflater
        // Returning false when no inflater is available aborts creation of the action mode.
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.menu_message_context, menu)
            return true
        }
        return false
    }

    override fun onDestroyActionMode(actionMode: ActionMode?) {
        // The list is emptied here, so no selection survives the end of the mode.
        selectedMessages.clear()
        onItemSelectedListener.onSelectionCleared()
    }

    override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        if (menu == null) return false
        // More than one message uses the multi-selection rules; one message, or none, goes to the
        // single-message rules.
        return if (selectedMessages.size > 1) prepareMultiSelectMenu(menu)
        else prepareSingleSelectMenu(menu)
    }
}
