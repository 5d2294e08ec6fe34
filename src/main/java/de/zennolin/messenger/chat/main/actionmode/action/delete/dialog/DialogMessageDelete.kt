/*
 * Shows a confirmation dialog for deleting chat messages. The caller passes the selected message
 * models in through fragment arguments, and the dialog's bound layout reads them through a view
 * model. The caller builds the dialog with newInstance, then registers callbacks through the two
 * setters. Pressing the positive button hands the view model's delete jobs to the delete callback,
 * and any dismissal runs the dismiss callback.
 */
package de.zennolin.messenger.chat.main.actionmode.action.delete.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.databinding.DialogMessageDeleteBinding
import de.zennolin.messenger.chat.main.actionmode.action.delete.viewmodel.MessageDeleteViewModel
import de.zennolin.messenger.core.extensions.ui.createMaterialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.ui.inflateBindingFromActivity

class DialogMessageDelete : DialogFragment() {

    companion object {
        const val dialogTag = "DialogMessageDelete"
        const val keyMessageModels = "key_message_models"

        /**
         * Stores the list in the arguments bundle under keyMessageModels, where the view model
         * factory reads it back.
         */
        fun newInstance(chatMessageModels: ArrayList<ChatMessageModel>): DialogMessageDelete {
            return DialogMessageDelete().apply {
                arguments = Bundle().apply { putParcelableArrayList(keyMessageModels, chatMessageModels) }
            }
        }

        /**
         * Only forwards the view model's jobs. Nothing is sent if no delete callback was
         * registered.
         */
        private fun onDeleteConfirmed(deleteFragment: DialogMessageDelete, dialogInterface: DialogInterface?, which: Int) {
            val messages = deleteFragment.viewModel.messageDeleteJobs
            deleteFragment.deleteMessagesCallback?.invoke(messages)
        }

        private fun onDeleteCancelled(dialogInterface: DialogInterface?, which: Int) {
            dialogInterface?.dismiss()
        }

        /**
         * Builds the view model from the fragment's arguments. A missing bundle or key gives an
         * empty list instead of an error.
         */
        private fun DialogMessageDelete.createViewModelFactory() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val chatMessageModels =
                    arguments?.getParcelableArrayList<ChatMessageModel>(keyMessageModels).orEmpty()

                @Suppress("UNCHECKED_CAST")
                return MessageDeleteViewModel(chatMessageModels) as T
            }
        }

    }

    /**
     * Created lazily on first access, which is either onCreateDialog or a press of the positive
     * button.
     */
    private val viewModel: MessageDeleteViewModel by viewModels { createViewModelFactory() }
    /**
     * Assigned only when inflation in onCreateDialog succeeds, so reading it on the fallback path
     * throws.
     */
    lateinit var binding: DialogMessageDeleteBinding
    private var deleteMessagesCallback: ((List<MessageDeleteJob>) -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the default dialog when there is no activity or the layout could not be inflated
        val inflatedBinding: DialogMessageDeleteBinding? =
            activity?.inflateBindingFromActivity(R.layout.dialog_message_delete)
        binding = inflatedBinding ?: return super.onCreateDialog(savedInstanceState)

        binding.viewModel = viewModel
        // Ties the binding's observation of view model data to this fragment's lifecycle.
        binding.lifecycleOwner = this
        val contentView: View = binding.root

        // The builder calls show() itself, so the DialogFragment receives a dialog that is already
        // showing.
        return contentView.context.createMaterialAlertDialogBuilder()
            .setView(contentView)
            .setTitle(R.string.delete_message_title)
            .setPositiveButton(R.string.delete_message_positive) { dialogInterface: DialogInterface?, which: Int ->
                onDeleteConfirmed(this, dialogInterface, which)
            }
            .setNegativeButton(R.string.delete_message_negative, ::onDeleteCancelled)
            .show()
    }

    fun setDeleteMessagesCallback(deleteMessages: (List<MessageDeleteJob>) -> Unit) {
        deleteMessagesCallback = deleteMessages
    }

    fun setOnDismissCallback(onDialogDismissCallback: () -> Unit) {
        onDismissCallback = onDialogDismissCallback
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Calls super before the callback, so the fragment's own dismiss handling finishes first.
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    /**
     * Produced by the view model and passed unchanged to the delete callback.
     */
    data class MessageDeleteJob(val chatMessageModel: ChatMessageModel, val deleteFile: Boolean)
}
