/*
 * Routes the message actions picked in a chat's action mode to the clipboard, dialogs,
 * MessageDataManager, the repositories and the hosting chat fragment. handle() branches on the
 * action's subtype, and most branches read the fragment again from the weak reference and stop
 * quietly if it is gone. Delete first shows a confirmation dialog, and its callback passes the
 * chosen jobs to deleteMessageJobs, which works through them one at a time in the fragment's
 * lifecycle scope. Forward loads the full messages and opens a share dialog whose result comes
 * back through onShareResult. Translate observes repository results tied to the view lifecycle and
 * writes them into the model through onTranslationResult.
 */
package de.zennolin.messenger.chat.main.actionmode.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actions.MessageActions
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.ui.showError
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.chat.fragments.BaseChatFragment
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.heinkingmedia.zennolin.stashlog.logInfo as stashlogInfo
import de.heinkingmedia.zennolin.stashlog.logWarning as stashlogWarning
import de.zennolin.messenger.chat.main.actionmode.action.MessageAction
import de.zennolin.messenger.chat.main.actionmode.action.delete.dialog.DialogMessageDelete
import de.zennolin.messenger.chat.main.actionmode.action.delete.dialog.DialogMessageDelete.MessageDeleteJob
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.messages.info.MessageInfoFragment
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.markdown.manager.Markdown
import de.zennolin.messenger.messages.repository.MessageRepository
import de.zennolin.messenger.report.ReportDialogProvider
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.file_handling.file_provider.CloudFileProvider
import de.zennolin.messenger.utils.LocalFileSystemUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onEach
import de.weldetia.zennolin.controller.ShareResultHandler
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.sharing.sharing_objects.MessageShareObject
import de.weldetia.zennolin.model.sharing.sources.ChatSource
import de.weldetia.zennolin.picker.share.ShareFragment
import de.zennolin.messenger.core.extensions.getCurrentUserId
import de.weldetia.zennolin.repository.Resource
import java.lang.ref.WeakReference

/**
 * The fragment is held only weakly, so pending callbacks do not keep it alive; cloudFileViewModel
 * is used only for deleting files in deleteMessageJobs.
 */
class ChatActionModeHandler(
    private val parentFragment: WeakReference<Fragment>,
    private val cloudFileViewModel: CloudFileViewModel
) :
    ActionModeHandler {
    /**
     * Only one branch runs per call, so an early return in a branch simply ends the handling of
     * that action.
     */
    override fun handle(messageAction: MessageAction) {
        when (messageAction) {
            is MessageAction.Copy -> {
                val fragment = parentFragment.get() ?: return
                // Stops without feedback when the fragment has been collected or is no longer
                // attached.
                val ctx = fragment.context ?: return

                val message = messageAction.messageModel
                // A missing model, or one with neither text nor files, gives the failure toast
                // instead of an empty clipboard entry.
                if (message == null || !message.hasTextOrFiles()) {
                    ctx.showToast(R.string.message_to_clipboard_failure)
                    return
                }

                // If the clipboard service cannot be obtained, the method returns without showing
                // any toast.
                val clipboard =
                    ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
                // The copied text is the markdown rendered from the model's metaInfo and subject,
                // not the raw message fields.
                val messageText = Markdown.toSpannable(message.metaInfo, message.getSubject())
                clipboard.setPrimaryClip(ClipData.newPlainText("MessageText", messageText))
                ctx.showToast(R.string.message_to_clipboard)
            }

            is MessageAction.Delete -> {
                val fragment = parentFragment.get() ?: return
                val fragmentManager = fragment.parentFragmentManager
                val messages = messageAction.messageModels
                // The dialog gets its own ArrayList copy of the selected models.
                val models = ArrayList(messages)
                val deleteDialog = DialogMessageDelete.newInstance(models)
                // The dialog calls back with the delete jobs the user confirmed, which then run in
                // deleteMessageJobs.
                deleteDialog.setDeleteMessagesCallback { jobs: List<MessageDeleteJob> ->
                    deleteMessageJobs(deleteDialog, fragment, jobs)
                }
                // The action's dismiss callback runs whenever the dialog is dismissed.
                deleteDialog.setOnDismissCallback { invokeDeleteCallback(messageAction) }
                deleteDialog.show(fragmentManager, "DialogMessageDelete")
            }

            is MessageAction.Flag -> {
                val messages = messageAction.messageModels
                val flag = messageAction.flag
                for (message in messages) {
                    if (flag) {
                        if (!message.isSendStateFinal) {
                            MessageDataManager.INSTANCE.flagMessage(
                                message.messageId, message.channelId,
                                message.chatType,
                                object :
                                    MessageActions.OnMessageFlagErrorListener {
                                    // Each listener method reads the fragment again when it fires,
                                    // because the flag request may finish after the fragment is
                                    // gone.
                                    override fun onError(error: Error) {
                                        val fragment = parentFragment.get() ?: return
                                        val ctx = fragment.context ?: return
                                        showError(error, ctx)
                                    }

                                    override fun onLimitReached() {
                                        val fragment = parentFragment.get() ?: return
                                        val ctx = fragment.context ?: return
                                        val text = ctx.getString(R.string.dialog_message_flag_message_limit_reached_error)
                                        showError(Error(text, "${javaClass.simpleName}_FLAG_MESSAGE_LIMIT_REACHED"), ctx)
                                    }
                                })
                        }
                    } else {
                        if (message.isSendStateFinal) {
                            MessageDataManager.INSTANCE.unflagMessage(message.messageId)
                        }
                    }
                }
            }

            is MessageAction.Forward -> {
                // Loads the full Message objects for the selected ids; the callback may receive
                // null, which shareForwardedMessages treats like an empty list.
                MessageDataManager.INSTANCE.getMessages(
                    messageAction.messageModels.map { it.messageId }
                ) { messageList: ArrayList<Message>? ->
                    shareForwardedMessages(messageList)
                }
            }

            is MessageAction.Info -> {
                // Only a BaseChatFragment can open the info screen, so any other fragment type
                // makes this action a no-op.
                val fragment = parentFragment.get() as? BaseChatFragment ?: return
                val model = messageAction.messageModel
                if (model == null) {
                    stashlogWarning(this, "open info: messageModel is null")
                    return
                }
                // showMessageInfo ignores a null result, so an unknown message id opens nothing.
                MessageDataManager.INSTANCE.getMessage(model.messageId) { message ->
                    showMessageInfo(
                        fragment,
                        message
                    )
                }
            }

            is MessageAction.Like -> {
                val messages = messageAction.messageModels
                val like = messageAction.like
                // Every selected message gets the same like or unlike call; the models themselves
                // are not changed here.
                for (message in messages) {
                    if (like) {
                        MessageDataManager.INSTANCE.doLikeMessage(message.messageId)
                    } else {
                        MessageDataManager.INSTANCE.doDelikeMessage(message.messageId)
                    }
                }
            }

            is MessageAction.Report -> {
                val fragment = parentFragment.get() ?: return

                // Both callbacks receive the text input dialog, which each handler dismisses once
                // it has finished.
                ReportDialogProvider.showReportDialog(
                    fragment,
                    onReportClick = { sendReports(messageAction, fragment, it) },
                    onBlockUserClick = { blockUserOrReport(messageAction, fragment, it) }
                )
            }

            is MessageAction.Reply -> {
                val model = messageAction.messageModel ?: return

                // A reply target is set only when the model is a BaseChatMessageModel and the
                // fragment is a BaseChatFragment; otherwise the action is ignored.
                if (model is BaseChatMessageModel) {
                    val fragment = parentFragment.get()
                    if (fragment is BaseChatFragment) {
                        fragment.setAnswerTarget(model)
                    }
                }
            }

            is MessageAction.SaveFile -> {
                launchCoroutine {
                    // Only the first file attached to the message is opened; a message without
                    // files, or a fragment not hosted in a BaseActivity, ends the coroutine
                    // without feedback.
                    val file = CloudRepository.getFilesForMessage(messageAction.messageID).firstOrNull() ?: return@launchCoroutine
                    val activity = parentFragment.get()?.activity as? BaseActivity ?: return@launchCoroutine

                    LocalFileSystemUtils.openFile(activity, CloudFileProvider(file))
                }
            }

            is MessageAction.Translate -> {
                // Per model: when translating, an existing translation is only shown again and is
                // not requested a second time; otherwise the translation view is hidden.
                messageAction.messageModels.forEach { model ->
                    if (messageAction.translate) {
                        if (model.translation.isNullOrBlank()) {
                            // Models whose display text is blank get no request at all.
                            if (!model.getDisplayFullText().isNullOrBlank()) {
                                val toTranslate =
                                    Markdown.toSpannable(model.metaInfo, model.getSubject())
                                // Observing with viewLifecycleOwner stops the updates once the
                                // fragment's view is destroyed; if the fragment is already gone,
                                // no request is made.
                                parentFragment.get()?.let { fragment ->
                                    MessageRepository.translateTextToLocale(toTranslate.toString())
                                        .observe(fragment.viewLifecycleOwner) { result ->
                                            onTranslationResult(
                                                model,
                                                fragment,
                                                result
                                            )
                                        }
                                }
                            }
                        } else {
                            model.setShowTranslation(true)
                        }

                    } else {
                        model.setShowTranslation(false)
                    }
                }
            }
        }
    }

    /**
     * Tries to delete all provided messages.
     *
     * This method will show a toast when a non-recoverable API error occurs.
     *
     * @param deleteDialog the dialog that provided the jobs
     * @param fragment fragment used for the lifecycle scope and the error toast
     * @param jobs this message list will be handled and deleted if possible
     */
    private fun deleteMessageJobs(
        deleteDialog: DialogMessageDelete,
        fragment: Fragment,
        jobs: List<MessageDeleteJob>
    ) {
        // set once a file deletion failed, remaining jobs are skipped
        var stopDeleting = false
        // The loop runs in the fragment's lifecycleScope, so unfinished jobs are cancelled along
        // with that scope.
        fragment.lifecycleScope.launch {
        for (job in jobs) {
            // The flag is checked only between jobs, so a failure ends the loop before the next
            // job starts.
            if (stopDeleting) break

            val messageId = job.chatMessageModel.messageId
            val sendState = job.chatMessageModel.sendState

            // Jobs that do not ask for file deletion remove only the message, with the send state
            // passed along.
            if (!job.deleteFile) {
                stashlogInfo(this, "Delete message $messageId")
                MessageDataManager.INSTANCE.doDeleteMessage(messageId, sendState)
                continue
            }

            val fileModel = job.chatMessageModel.getFirstFile()
            // Only the message's first file is turned into a File_Room; when the message has no
            // file, only the message is deleted.
            val file = if (fileModel != null) File_Room.fromFile(fileModel) else null

            if (file == null) {
                stashlogWarning(this, "File is null, only delete message.")
                MessageDataManager.INSTANCE.doDeleteMessage(messageId, sendState)
                continue
            }

            stashlogInfo(this, "Delete file " + file.id)
            // collect() suspends until the deletion flow completes, so each job's result is known
            // before the next iteration reads stopDeleting. The message is removed only when the
            // result succeeded and its value is true; success with false or null keeps the message
            // and does not stop the loop.
            cloudFileViewModel.deleteFiles(listOf(file)).onEach {
                if (it.result.isSuccess && it.result.getOrNull().isTrue()) {
                    stashlogInfo(this, "Delete message $messageId")
                    MessageDataManager.INSTANCE.doDeleteMessage(messageId, sendState)
                }

                // Any failure stops the remaining jobs and shows one translated error toast for
                // this emission.
                it.result.exceptionOrNull()?.let { throwable ->
                    stopDeleting = true

                    val message = throwable.message ?: "Unknown error"
                    // A ServerErrorException keeps its server error; any other throwable is
                    // wrapped as UnknownError with its message, or with "Unknown error" when it
                    // has none.
                    val error = if (throwable is ServerErrorException) throwable.error
                    else de.weldetia.zennolin_api.model.Error.UnknownError(message)
                    val errorMessage: String = ServerErrorUtils.getTranslatedError(error)

                    fragment.showToast(errorMessage)
                }
            }.collect()
        }
        }
    }

    private fun invokeDeleteCallback(deleteAction: MessageAction.Delete) {
        deleteAction.onDialogDismissCallback()
    }

    private fun shareForwardedMessages(messages: ArrayList<Message>?) {
        if (messages.isNullOrEmpty()) return

        // Without a BaseActivity host there is nothing to show the share dialog on, so forwarding
        // stops here.
        val activity = parentFragment.get()?.activity as? BaseActivity ?: return
        messages.forEach {
            // messages of other senders are marked as forwarded
            if (it.senderId != getCurrentUserId()) {
                it.forwardedByte = 1
            }
        }

        // The share source chat is taken from the first message only; if that chat cannot be
        // found, no dialog is shown.
        val chat = ChatDataManager.getChat(messages[0].chatId, messages[0].chatType) ?: return

        val shareFragment = ShareFragment.Companion.Builder().setShareObject(MessageShareObject(messages))
            .setSource(ChatSource(chat)).build()
        // The dialog is shown for BaseChatFragment under the parent fragment's tag, or an empty
        // tag once the fragment is gone.
        FullscreenTopbarDialog.Builder(activity, 5000)
            .setContent(shareFragment)
            .setResultListener { caller: Any, intent: Intent?, requestCode: Bundle? ->
                this.onShareResult(
                    caller,
                    intent,
                    requestCode
                )
            }.show(BaseChatFragment::class.java, parentFragment.get()?.tag.orEmpty())
    }

    /**
     * A null intent means there is no result to handle; otherwise the caller must be a Fragment,
     * because the cast throws a ClassCastException for any other type.
     */
    private fun onShareResult(`object`: Any, intent: Intent?, requestCode: Bundle?) {
        if (intent != null) {
            val bai = (`object` as Fragment).activity as BaseActivityInterface?
            if (bai != null) {
                ShareResultHandler.handleResult(bai, intent)
            }
        }
    }

    private fun showMessageInfo(baseChatFragment: BaseChatFragment, message: Message?) {
        if (message != null) {
            // The pending flag is set on the chat fragment before it opens the info screen.
            baseChatFragment.setInfoViewPending(true)
            baseChatFragment.openFragment(
                MessageInfoFragment.createArguments(
                    message,
                    message.chatType == ChatType.BROADCAST
                ), true
            )
        }
    }

    private fun sendReports(
        msgAction: MessageAction.Report,
        fragment: Fragment,
        textInput: SCTextInputDialog
    ) {
        // All selected messages are reported with the same text from the dialog, then the success
        // toast is shown and the dialog closed.
        msgAction.messageModels.forEach { reportThisModel(it, textInput.inputText) }
        fragment.showToast(R.string.toast_report_message_success)
        textInput.dismiss()
    }

    private fun reportThisModel(messageModel: ChatMessageModel, text: String) {
        MessageRepository.reportMessageFailure(messageModel.messageId, text)
    }

    private fun blockUserOrReport(
        msgAction: MessageAction.Report,
        fragment: Fragment,
        textInput: SCTextInputDialog
    ) {
        // One blockUserOrReport call is made per selected message, so a sender appearing several
        // times is passed several times; a fragment that is not a BaseChatFragment makes the cast
        // throw.
        msgAction.messageModels.forEach { model ->
            (fragment as BaseChatFragment).blockUserOrReport(
                model.messageId,
                model.senderId
            )
        }
        textInput.dismiss()
    }

    private fun onTranslationResult(
        model: ChatMessageModel,
        fragment: Fragment,
        result: Resource<String>
    ) {
        // The loading flag follows every emission; a translation is stored and shown only on
        // success with non-null data and while the fragment still has a context, so failures just
        // clear the loading state.
        model.setTranslationLoading(result.isLoading)
        if (result.isSuccess && result.data != null) {
            fragment.context?.let { context ->
                model.setTranslation(context, SpannableString(result.data))
                model.setShowTranslation(true)
            }
        }
    }
}
