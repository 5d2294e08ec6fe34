package de.zennolin.messenger.core.ui.components.selection.selection_recycler

/** One choice of a selection sheet: its [id], the [title] shown, and whether it starts chosen. */
open class ChoiceItem(val id: Int, val title: String, val isSelected: Boolean)
