package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.PopupMenu
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.MenuActionHandler
import de.weldetia.zennolin.chat.MenuViewModel
import de.weldetia.zennolin.customs.bottom_sheet.child.TextChild

/**
 * The attachment menu of a chat's input: a file, a photo from the camera or an audio recording (where [menuViewModel]
 * allows files in the chat), a poll and a location, each handed to [menuActionHandler]. In landscape a menu at the attach button, else a
 * sheet of the options.
 */
class ChatAttachOptionsMenu(
    private val menuViewModel: MenuViewModel,
    private val menuActionHandler: MenuActionHandler,
    @ColorInt private val textColor: Int,
) : BaseOptionsMenu() {

    init {
        if (menuViewModel.isFileSendingAllowed) {
            getChildren().add(TextChild().withId(R.id.attach_file).setTitle(R.string.attach_file).setTextColor(textColor)
                .setOnClickListener { menuActionHandler.onFileClicked() })
            getChildren().add(TextChild().withId(R.id.attach_camera).setTitle(R.string.attach_camera).setTextColor(textColor)
                .setOnClickListener { menuActionHandler.onCameraClicked() })
            getChildren().add(TextChild().withId(R.id.attach_audio).setTitle(R.string.attach_audio).setTextColor(textColor)
                .setOnClickListener { menuActionHandler.onAudioClicked() })
        }
        getChildren().add(TextChild().withId(R.id.attach_poll).setTitle(R.string.poll).setTextColor(textColor)
            .setOnClickListener { menuActionHandler.onPollClicked() })
        getChildren().add(TextChild().withId(R.id.attach_location).setTitle(R.string.location).setTextColor(textColor)
            .setOnClickListener { menuActionHandler.onLocationClicked() })
    }

    override fun show(context: Context?, isLandscape: Boolean, anchor: View) {
        if (context == null) return
        if (isLandscape) {
            PopupMenu(context, anchor).apply {
                getChildren().forEachIndexed { index, child -> menu.add(0, index, index, child.getTitle()) }
                setOnMenuItemClickListener { getChildren()[it.itemId].onClick(null); true }
            }.show()
        } else {
            show(context, true)
        }
    }
}
