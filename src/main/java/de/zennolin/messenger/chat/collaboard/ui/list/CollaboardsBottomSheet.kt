/*
 * Builds an options menu for one collaboard with the board's name as its header and an Open entry
 * that is always present. Edit and Delete entries are added only when the current user may manage
 * the board, and this is decided once, when the menu is built. Open dismisses the menu and starts
 * an ACTION_VIEW intent for the url. Edit goes through the navigator, and Delete asks the
 * navigator to show a delete dialog that receives the caller's listener.
 */
package de.zennolin.messenger.chat.collaboard.ui.list

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.chat.collaboard.ui.CollaboardNavigator
import de.zennolin.messenger.core.extensions.getCurrentUserId

@Suppress("FunctionName", "SameParameterValue")
class CollaboardsBottomSheet(
    navigator: CollaboardNavigator,
    collaboard: CollaboardAdapterModel,
    onDeleteClicked: DialogInterface.OnClickListener
) : BaseOptionsMenu() {

    init {
        setHeaderTitle(collaboard.name)
        getChildren().add(
            ImageChild().setTitle(R.string.collaboard_open)
                .setIconRes(R.drawable.ic_open_in_new)
                .setOnClickListener { view -> onOpenClick(navigator, collaboard) }
        )

        // The creator may always manage. Otherwise the channel is looked up: if the user has a
        // membership, its canManage decides; with no membership, hasManagerRights for the current
        // user decides. If no Channel is found, the result is false, so a non-creator then sees
        // only Open.
        val canManage: Boolean = if (getCurrentUserId() == collaboard.createdBy) {
            true
        } else {
            val channelChat =
                ChatRepository.findChat(ChatType.CHANNEL, collaboard.channelID) as? Channel
            val membership = channelChat?.getMembership()

            when {
                channelChat != null && membership != null -> {
                    membership.canManage()
                }

                channelChat != null -> {
                    channelChat.hasManagerRights(getCurrentUserId())
                }

                else -> false
            }
        }

        if (canManage) {
            getChildren().add(
                ImageChild().setTitle(R.string.collaboard_edit)
                    .setIconRes(R.drawable.ic_edit)
                    .setOnClickListener { view -> onEditClick(navigator, collaboard) }
            )
            getChildren().add(
                ImageChild().setTitle(R.string.collaboard_delete)
                    .setIconRes(R.drawable.ic_bin)
                    .setOnClickListener { view -> onDeleteClick(navigator, collaboard, onDeleteClicked) }
            )
        }
    }

    private fun onOpenClick(navigator: CollaboardNavigator, collaboard: CollaboardAdapterModel) {
        // The menu is dismissed before anything is started; if the navigator has no activity,
        // nothing opens, but the menu is still closed.
        dismiss()
        navigator.activity?.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(collaboard.url))
        )
    }

    private fun onEditClick(navigator: CollaboardNavigator, collaboard: CollaboardAdapterModel) {
        // If the activity is missing or is not a FragmentActivityInterface, the method returns
        // without dismissing, so the menu stays open.
        val activity = navigator.activity as? FragmentActivityInterface ?: return
        navigator.openCollaboardInActivity(activity, collaboard.collaboardID.value)
        dismiss()
    }

    private fun onDeleteClick(
        navigator: CollaboardNavigator,
        collaboard: CollaboardAdapterModel,
        onDeleteClicked: DialogInterface.OnClickListener
    ) {
        // Deletion happens only if the dialog invokes onDeleteClicked, which the adapter maps to
        // the board's id.
        navigator.showDeleteDialog(collaboard.name, onDeleteClicked)
        dismiss()
    }
}
