/*
 * Routes the chat's collaboard screens and the delete confirmation for one channel. It opens a
 * fragment scoped either to the channel given at construction or to a single collaboard, and it
 * builds the dialog from the activity it holds weakly.
 */
package de.zennolin.messenger.chat.collaboard.ui

import android.content.DialogInterface

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.zennolin.messenger.chat.collaboard.ui.add.CollaboardFragment
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.navigation.SCNavigator

import java.lang.ref.WeakReference

class CollaboardNavigator(
    activity: BaseActivity,
    private val channelId: Long,
) : SCNavigator {

    /**
     * A weak reference does not keep the activity from being garbage-collected, so the navigator
     * can outlive it.
     */
    override val activityReference: WeakReference<BaseActivity> = WeakReference(activity)

    fun openCollaboardInFragment(fragment: BaseFragment) {
        // The target is the channel fixed at construction, not a specific collaboard.
        fragment.showFragmentBundle(CollaboardFragment.createForChannel(channelId), true)
    }

    fun openCollaboardInActivity(activity: FragmentActivityInterface, collaboardID: Long) {
        // Unlike the fragment path, this ignores channelId and targets the given collaboard.
        activity.openFragmentBundle(CollaboardFragment.createForCollaboard(collaboardID), true)
    }

    fun showDeleteDialog(collaboardName: String, onDeleteClicked: DialogInterface.OnClickListener) {
        // If the activity is gone, no dialog is shown and onDeleteClicked never fires.
        val context = activity ?: return
        val builder = context.createDialogBuilder()
            .setTitle(R.string.dialog_collaboard_delete_title)
        // The collaboard name fills the placeholder in the message string.
        builder.setMessage(context.getString(R.string.dialog_collaboard_delete_msg, collaboardName))
            .setPositiveButton(R.string.dialog_collaboard_delete_btn_positive, onDeleteClicked)
            .setNegativeButton(R.string.dialog_collaboard_delete_btn_negative, null)
            .show()
    }
}
