/*
 * Shows the two choices as a dialog list, built anew on each show, and hands the tapped row to
 * listener.
 */
package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R

/** The chats tab's choice for channels: browse the company's channels or create one. */
class AddChannelBottomSheet(private val listener: ActionListener, @ColorInt private val textColor: Int) {

    interface ActionListener {
        fun onBrowseChannels()

        fun onCreateChannel()
    }

    fun show(context: Context?, largeScreen: Boolean) {
        // Without a context, nothing shows.
        if (context == null) return
        // Index 0 is browse and any other index is create, so the array's order must match.
        AlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(R.string.browse_channels), context.getString(R.string.create_channel))) { _, which ->
                if (which == 0) listener.onBrowseChannels() else listener.onCreateChannel()
            }
            .show()
    }
}
