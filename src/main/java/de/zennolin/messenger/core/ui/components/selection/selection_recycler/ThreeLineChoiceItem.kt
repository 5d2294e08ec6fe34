package de.zennolin.messenger.core.ui.components.selection.selection_recycler

import androidx.databinding.BaseObservable
import androidx.databinding.Observable

/** A choice shown with a [description] under its title. */
class ThreeLineChoiceItem(id: Int, title: String, isSelected: Boolean, val description: CharSequence?) :
    ChoiceItem(id, title, isSelected), Observable by BaseObservable()
