/*
 * Position 0 shows the header, bound to the NotificationSoundHeaderModel, and every later position
 * shows one SoundModel; both kinds are bound through the same BR.model variable. The selection
 * lives in the SoundModels themselves. The init block wires each model's onSelected, so that when
 * one becomes selected all the others are cleared and onSoundSelected is called once with the
 * chosen one.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowNotificationSoundBinding
import de.weldetia.zennolin.databinding.RowNotificationSoundHeaderBinding
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationSoundHeaderModel

/**
 * A notification type's customization list: its header (on, vibration), then the sounds to
 * choose from, one of them selected. Choosing a sound hands it to [onSoundSelected].
 */
class NotificationSoundAdapter(
    private val header: NotificationSoundHeaderModel,
    private val sounds: List<SoundModel>,
    private val onSoundSelected: (SoundModel) -> Unit
) : RecyclerView.Adapter<NotificationSoundAdapter.BindingHolder>() {

    /** A sound to choose: its name and its URI, null for no sound. */
    class SoundModel(val name: String, val uri: String?, private var selected: Boolean) : BaseObservable() {
        /**
         * Set by the adapter's init block; until then, selecting a sound tells no one.
         */
        internal var onSelected: ((SoundModel) -> Unit)? = null

        fun isSelected(): Boolean = selected

        fun setSelected(selected: Boolean) {
            // The guard stops the clearing from going on without end: clearing an already cleared
            // model returns at once, and clearing never calls onSelected.
            if (selected == this.selected) return
            this.selected = selected
            notifyPropertyChanged(BR.checked)
            if (selected) onSelected?.invoke(this)
        }
    }

    /**
     * Every model gets the same rule. The chosen instance is skipped by identity (!==), and every
     * other instance is cleared before the caller is told.
     */
    init {
        sounds.forEach { sound ->
            sound.onSelected = { chosen ->
                sounds.filter { it !== chosen }.forEach { it.setSelected(false) }
                onSoundSelected(chosen)
            }
        }
    }

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One row more than there are sounds, for the header; for example, 5 sounds give 6 rows, and
     * position 3 shows sounds[2].
     */
    override fun getItemCount(): Int = sounds.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position == 0) R.layout.row_notification_sound_header else R.layout.row_notification_sound

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(
            if (viewType == R.layout.row_notification_sound_header) RowNotificationSoundHeaderBinding.inflate(inflater, parent, false).also {
                // The header's titles are set once, when it is created, since binding only sets
                // its model.
                it.rowNotificationEnabled.setTitle(R.string.notification_type_show)
                it.rowNotificationVibration.setTitle(R.string.notification_vibration)
            } else RowNotificationSoundBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // The header takes position 0, so a sound's index is its position minus one.
        // executePendingBindings applies the new model at once instead of waiting for the next
        // frame.
        holder.binding.setVariable(BR.model, if (position == 0) header else sounds[position - 1])
        holder.binding.executePendingBindings()
    }
}
