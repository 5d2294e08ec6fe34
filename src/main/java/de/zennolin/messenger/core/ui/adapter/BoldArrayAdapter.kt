package de.zennolin.messenger.core.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** A list of choices for a drop-down whose shown entry is written in bold. */
class BoldArrayAdapter<T>(context: Context, items: List<StringResWrapper<T>>) :
    ArrayAdapter<BoldArrayAdapter.StringResWrapper<T>>(context, android.R.layout.simple_spinner_item, items) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { (it as? TextView)?.setTypeface(null, Typeface.BOLD) }

    /** A choice: the [text] shown for the [value] it stands for. */
    @Parcelize
    data class StringResWrapper<T>(val text: String, val value: @RawValue T) : Parcelable {
        override fun toString(): String = text

        fun requireText(): String = text

        fun requireItem(): T = value
    }
}
