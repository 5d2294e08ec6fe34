package de.zennolin.messenger.core.ui.components.selection.selection_recycler

/** One choice of a selection sheet: its [id], the [title] shown, and whether it starts chosen. */
open class ChoiceItem(val id: Int, val title: String, var isSelected: Boolean) {

    /** The name the multi-choice row shows: the [title]. */
    val name: CharSequence get() = title

    /** The multi-choice row's check box: whether the item is chosen ([isSelected]). */
    var isChecked: Boolean by ::isSelected
}
