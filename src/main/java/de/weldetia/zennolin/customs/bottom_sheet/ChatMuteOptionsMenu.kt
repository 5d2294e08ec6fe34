package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import de.weldetia.zennolin.R

/**
 * The choice how long a chat stays muted: a menu at the caller on a large screen, else a sheet of
 * the durations. The chosen duration (minutes) goes to [listener].
 */
class ChatMuteOptionsMenu(@ColorInt private val textColor: Int, private val listener: ActionListener) {

    fun interface ActionListener {
        fun onDurationSelected(duration: Int)
    }

    fun show(context: Context?, largeScreen: Boolean, caller: View) {
        if (context == null) return
        val labels = DURATIONS.map { context.getString(it.second) }
        if (largeScreen) {
            PopupMenu(context, caller).apply {
                labels.forEachIndexed { index, label -> menu.add(0, index, index, label) }
                setOnMenuItemClickListener { listener.onDurationSelected(DURATIONS[it.itemId].first); true }
            }.show()
        } else {
            AlertDialog.Builder(context)
                .setTitle(R.string.mute_chat_title)
                .setItems(labels.toTypedArray()) { _, which -> listener.onDurationSelected(DURATIONS[which].first) }
                .show()
        }
    }

    companion object {
        /** The offered durations in minutes, each with its label. */
        private val DURATIONS = listOf(
            60 to R.string.mute_one_hour,
            8 * 60 to R.string.mute_eight_hours,
            24 * 60 to R.string.mute_one_day,
            7 * 24 * 60 to R.string.mute_one_week
        )
    }
}
