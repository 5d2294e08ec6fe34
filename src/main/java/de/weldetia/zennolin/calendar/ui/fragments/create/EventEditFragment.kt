package de.weldetia.zennolin.calendar.ui.fragments.create

import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Edits an event on the create form ([CreateEventFragment]), filled with the event's model; the
 * changed model is the dialog's result under "event", which the event's details send to the server.
 */
class EventEditFragment : CreateEventFragment() {

    override fun readArguments(arguments: Bundle) {
        // the event's model stands in for the new one the create form would make
        if (!hasRequiredArguments()) {
            BundleCompat.getParcelable(arguments, KEY_EVENT, EventUIModel::class.java)?.let {
                createModel = it.apply { setContext(this@EventEditFragment.context) }
            }
        }
        super.readArguments(arguments)
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.calendar_edit)
    }

    companion object {
        private const val KEY_EVENT = "key_event"

        /** The edit form of [event], shown on the day of [selectedTime]. */
        @JvmStatic
        fun createBundle(event: EventUIModel, selectedTime: Long): FragmentCreationBundle =
            createBuilder(EventEditFragment::class.java, selectedTime).putParcelable(KEY_EVENT, event).build()
    }
}
