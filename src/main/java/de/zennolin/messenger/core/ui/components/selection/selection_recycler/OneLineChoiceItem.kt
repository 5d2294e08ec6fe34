package de.zennolin.messenger.core.ui.components.selection.selection_recycler

/** A choice shown in one line; it starts chosen when its id is [selectedItemId]. */
class OneLineChoiceItem(id: Int, title: String, selectedItemId: Int) : ChoiceItem(id, title, id == selectedItemId)
