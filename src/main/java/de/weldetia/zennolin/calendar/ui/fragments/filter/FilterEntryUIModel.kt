package de.weldetia.zennolin.calendar.ui.fragments.filter

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr

/** An entry of the calendar's filter, shown under its [name]. */
open class FilterEntryUIModel(@get:Bindable val name: String) : BaseObservable() {

    /** The filter's "show all" entry: checked while it shows the events of every entry. */
    class ShowAllFilterCheckboxUIModel(name: String, show: Boolean) : FilterEntryUIModel(name) {

        @get:Bindable
        var show: Boolean = show
            set(value) {
                field = value
                notifyPropertyChanged(BR.show)
            }

        val isChecked: Boolean get() = show

        /** Taps on the check box set [show] to its state. */
        val clickListener = View.OnClickListener { this.show = (it as CompoundButton).isChecked }

        /** The check box takes the theme's accent colour. */
        fun getCheckBoxTint(context: Context): Int =
            context.getColorFromAttr(androidx.appcompat.R.attr.colorAccent)
    }
}
