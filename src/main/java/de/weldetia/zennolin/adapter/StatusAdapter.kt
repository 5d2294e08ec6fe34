package de.weldetia.zennolin.adapter

import android.view.View
import androidx.databinding.BaseObservable

/** The list of statuses (`status_row`), each a [StatusUIModel]. */
class StatusAdapter {

    /**
     * One status: its [titleText], the check mark while it is the [active] one and the bell while
     * a new message notifies in it ([notifyOnNewMessage]).
     */
    class StatusUIModel(val titleText: String?, val active: Boolean, val notifyOnNewMessage: Boolean) : BaseObservable() {
        val activeVisibility: Int get() = if (active) View.VISIBLE else View.GONE
        val notifyOnNewMessageVisibility: Int get() = if (notifyOnNewMessage) View.VISIBLE else View.GONE
    }
}
