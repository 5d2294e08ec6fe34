package de.weldetia.zennolin.chat.chat_info.channel_conversation

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.zennolin.messenger.chat.webhooks.WebhooksNavigator
import de.zennolin.messenger.core.extensions.observeResult
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.ui.components.SCTextInputDialog

/**
 * Handler of the information page's rows for a channel or a conversation: a conversation is
 * renamed here (an empty name is refused), the members open in [ChatMembersFragment].
 */
class ChannelConversationInfoActionHandler(
    fragment: BaseChatInfoFragment,
    chatInfoUIModel: ChatInfoUIModel,
    webhooksNavigator: WebhooksNavigator?,
    onCameraSelected: () -> Unit
) : BaseChatInfoActionHandler(fragment, chatInfoUIModel, webhooksNavigator, onCameraSelected) {

    /** The fingerprint of the conversation partner's signing key, once it is loaded; the verification row needs it. */
    var currentFingerprint: PublicKeyFingerprint? = null
        private set

    fun setFingerprint(fingerprint: PublicKeyFingerprint?) {
        currentFingerprint = fingerprint
    }

    /** Deleting a channel waits for its dialog (DeleteChannelDialog), which isn't written yet. */
    override fun showDetails() {}

    /** A conversation gets a new name; a channel's settings (CreateChannelFragment's edit mode) are pending. */
    override fun showEdit() {
        if (chatType != ChatType.CONVERSATION) return
        // autoDismiss is false so the dialog stays open for the empty-name error and the request.
        val dialog = SCTextInputDialog.Builder(
            title = fragment.getString(R.string.rename_conversation),
            hint = fragment.getString(R.string.conversation_name_hint),
            startText = chatInfoUIModel.chatName,
            autoDismiss = false,
            positiveText = fragment.getString(R.string.rename),
            negativeText = fragment.getString(R.string.cancel),
        ).build()
        dialog.setOnConfirmListener { textDialog, text -> onRenameConfirmed(textDialog, text) }
        dialog.show(fragment.childFragmentManager, TAG_TEXT_INPUT_DIALOG)
    }

    private fun onRenameConfirmed(dialog: SCTextInputDialog, text: String) {
        val name = text.trim { it <= ' ' }
        if (name.isEmpty()) {
            dialog.setError(fragment.getString(R.string.rename_conversation_name_empty_error))
            return
        }
        dialog.setLoading(true)
        chatsViewModel.renameConversation(chatId, name).observeResult(dialog) { onRenameResult(dialog, it) }
    }

    private fun onRenameResult(dialog: SCTextInputDialog, result: Resource<*>) {
        if (result.isLoading()) return
        when (result.status) {
            Resource.Status.SUCCESS -> {
                fragment.showToast(R.string.conversation_rename_success)
                dialog.dismiss()
            }
            else -> {
                dialog.setLoading(false)
                dialog.setError(result.errorText(dialog.requireContext()))
            }
        }
    }

    override fun loadMembers(filter: ChatMembersData.Filter) {
        fragment.openFragment(ChatMembersFragment.newInstance(chatInfoUIModel.chat, filter), true)
    }

    companion object {
        const val TAG_TEXT_INPUT_DIALOG = "text-input-dialog"
    }
}
