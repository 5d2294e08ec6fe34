/*
 * Handles the button actions of the broadcast chat-info screen. The details action asks the user
 * to confirm deletion, and the edit action opens a text-input dialog for renaming. Member loading
 * opens a separate members screen. Delete and rename each call the broadcasts view model and react
 * only to the final result, not to loading updates. The rename dialog is registered under a fixed
 * tag, so its confirm listener can be attached again after the dialog is restored.
 */
package de.weldetia.zennolin.chat.chat_info.broadcasts

import android.content.DialogInterface
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoActionHandler
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chat.chat_info.common.ChatInfoUIModel
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.zennolin.messenger.core.extensions.observeResult
import de.zennolin.messenger.core.extensions.ui.createMaterialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.ui.components.SCTextInputDialog

/**
 * Handler für die Buttons im Chat-Info Fragment für Broadcasts.
 */
class BroadcastInfoActionHandler(
    fragment: BaseChatInfoFragment,
    chatInfoUiModel: ChatInfoUIModel,
    onCameraSelected: () -> Unit
) : BaseChatInfoActionHandler(fragment, chatInfoUiModel, null, onCameraSelected) {

    companion object {
        /**
         * Konstante für den Tag, um den Dialog für die Rename-Action zu identifizieren.
         */
        const val TAG_TEXT_INPUT_DIALOG = "text-input-dialog"
    }

    override fun showDetails() {
        val ctx = fragment.context ?: return

        ctx.createMaterialAlertDialogBuilder()
            .setMessage(R.string.broadcasts_delete_dialog_message)
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            .setPositiveButton(R.string.ok) { di, _ -> onDeleteConfirmed(di) }
            .show()
    }

    /**
     * Bestätigung für das Löschen
     *
     * @param di Dialog
     */
    private fun onDeleteConfirmed(di: DialogInterface) {
        // The result is observed with the view lifecycle, so it stops arriving once the view is
        // destroyed.
        broadcastsViewModel.deleteBroadcast(chatId).observeResult(viewLifecycleOwner) { onDeleteResult(it) }
    }

    /**
     * Reaktion auf Ergebnis für das Löschen
     *
     * @param result Ergebnis vom löschen des Broadcast
     */
    private fun onDeleteResult(result: Resource<*>) {
        if (result.isLoading) return

        when (result.status) {
            Resource.Status.SUCCESS -> {
                // On success the whole activity is finished, and the toast is then shown through
                // the fragment.
                getActivity()?.finish()
                fragment.showToast(R.string.broadcast_delete_success)
            }
            Resource.Status.ERROR -> result.showError(fragment.safeContext)
            else -> Unit
        }
    }

    /**
     * Setzt den Listener für das Umbenennen am Dialog, standardmäßig am bereits angezeigten Dialog.
     */
    fun attachRenameListener(
        dialog: SCTextInputDialog? = fragment.childFragmentManager.findFragmentByTag(TAG_TEXT_INPUT_DIALOG) as? SCTextInputDialog
    ) {
        // If no dialog is shown under the tag, the dialog is null and nothing is attached.
        dialog?.setOnConfirmListener { textDialog, _ ->
            onRenameConfirmed(textDialog)
        }
    }

    /**
     * Bestätigung für das Umbenennen
     *
     * @param dialog Dialog
     */
    private fun onRenameConfirmed(dialog: SCTextInputDialog) {
        // This trims spaces and all control characters at both ends, so "  Team\n" becomes "Team"
        // and "   " becomes empty.
        val broadcastName = dialog.inputText.trim { it <= ' ' }

        if (broadcastName.isEmpty()) {
            dialog.setError(fragment.getString(R.string.rename_broadcast_name_empty_error))
            return
        }

        dialog.setLoading(true)
        // The dialog is the lifecycle owner, so the result is ignored once the dialog is gone. The
        // dialog stays in its loading state until a final result arrives.
        broadcastsViewModel.renameBroadcast(chatId, broadcastName).observeResult(dialog) { onRenameResult(dialog, it) }
    }

    /**
     * Reaktion auf Ergebnis für das Umbenennen
     *
     * @param dialog Dialog
     * @param result Ergebnis vom Umbenennen des Broadcast
     */
    private fun onRenameResult(dialog: SCTextInputDialog, result: Resource<*>) {
        if (result.isLoading) return

        when (result.status) {
            Resource.Status.SUCCESS -> {
                fragment.showToast(R.string.broadcast_rename_success)
                dialog.dismiss()
            }
            else -> dialog.setError(result.errorText(dialog.requireContext()))
        }
    }

    override fun showEdit() {
        // autoDismiss is false so the dialog stays open for empty-name and request errors, and it
        // starts with the current chat name.
        val renameDialog = SCTextInputDialog.Builder(
            title = fragment.getString(R.string.rename_broadcast),
            autoDismiss = false,
            cancelable = true,
            hint = fragment.getString(R.string.broadcast_name_hint),
            startText = chatInfoUIModel.chatName,
            positiveText = fragment.getString(R.string.rename),
            negativeText = fragment.getString(R.string.cancel),
        ).build()
        // The listener is attached before the dialog is shown. A restored copy gets it again
        // through the default lookup by the same tag.
        attachRenameListener(renameDialog)
        renameDialog.show(fragment.childFragmentManager, TAG_TEXT_INPUT_DIALOG)
    }

    override fun loadMembers(filter: ChatMembersData.Filter) {
        fragment.openFragment(ChatMembersFragment.newInstance(chatInfoUIModel.chat, filter), true)
    }
}
