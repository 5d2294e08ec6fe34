/*
 * Shows info for a broadcast chat. Once the base class reports the chat ready, it loads the
 * broadcast through BroadcastsViewModel, then creates or updates the UI model and rebinds it. The
 * action callbacks work from the stored chatId. The secondary action opens the broadcast member
 * list. The media request builds a dialog whose OK button deletes the broadcast. The members
 * request opens the broadcast rename dialog. The last two do nothing while no UI model exists.
 */
package de.weldetia.zennolin.chat.chat_info

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import de.weldetia.zennolin.R
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.chat.chat_info.dialogs.ChatRenameDialog
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment
import de.weldetia.zennolin.other.extensions.observeWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * This fragment represents a broadcast
 */
class BroadcastChatInfoFragment : BaseChatInfoFragment() {

    /**
     * Lazy, so getInstance(this) first runs when onChatReady or an action touches the view model.
     */
    private val broadcastsViewModel: BroadcastsViewModel by lazy { BroadcastsViewModel.getInstance(this) }

    override fun onChatReady(chat: BaseChat?, chatId: Long, chatType: ChatType) {
        super.onChatReady(chat, chatId, chatType)
        // Observed with viewLifecycleOwner, so emissions stop once the view is destroyed, and
        // every SUCCESS emission refreshes the model again.
        broadcastsViewModel.getBroadcast(chatId).observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.LOADING -> {
                    progressBar?.visibility = View.VISIBLE
                }
                Resource.Status.ERROR -> {
                    progressBar?.visibility = View.GONE
                    Toast.makeText(context, resource.message, Toast.LENGTH_SHORT).show()
                }
                // When no model exists yet, createUiModel builds one from the list; otherwise the
                // existing model is updated. Null data leaves the model untouched, but the
                // progress bar is still hidden.
                Resource.Status.SUCCESS -> {
                    (resource.data as BroadcastList?)?.let { list ->
                        uiModel?.updateChat(list) ?: createUiModel(list)
                        bindUiModel()
                    }
                    progressBar?.visibility = View.GONE
                }
                else -> {
                }
            }
        }

    }

    override fun onSecondaryAction() {
        addFragment(ChatMembersFragment.newBroadcastInstance(chatId), true)
    }

    override fun onMediaRequested() {
        // Returns early until onChatReady has produced a model.
        uiModel ?: return

        val context = this.context ?: return
        AlertDialog.Builder(context)
            .f(R.string.broadcasts_delete_dialog_message)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.ok) { _, _ ->
                broadcastsViewModel.deleteBroadcast(chatId).observeWith(viewLifecycleOwner) { resource ->
                    if (resource.isLoading) return@observeWith
                    // Loading emissions were skipped above, so the toast shows only the final
                    // result, and any other status shows empty text.
                    val text = when (resource.status) {
                        Resource.Status.SUCCESS -> {
                            // On success the hosting activity is finished before the success toast
                            // is shown.
                            activity?.finish()
                            resources.getString(R.string.broadcast_delete_success)
                        }
                        Resource.Status.ERROR -> resource.message
                        else -> ""
                    }

                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                }

            }
            .s()
    }

    override fun onMembersRequested() {
        uiModel ?: return
        ChatRenameDialog.newBroadcastInstance(chatId).J1(parentFragmentManager, "dialog")
    }
}
