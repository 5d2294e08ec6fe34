package de.weldetia.zennolin.filter.ui.adapter

import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.user.Group

/**
 * A group of the filter choice, checked while the list shows it.
 */
class UserFilterSelectionUIModel(val group: Group, val isSelected: Boolean) {

    val trailingIconRes: Int
        get() = if (isSelected) R.drawable.ic_check else 0
}
