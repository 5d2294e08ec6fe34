package de.weldetia.zennolin.filter.interfaces.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.isVisible
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding
import de.weldetia.zennolin.filter.model.UserFilterType
import de.zennolin.messenger.settings.Settings

/**
 * A user list filtered by user groups: the groups chosen for its [filterType], counted on the
 * badge of the top bar's filter item, which opens the choice.
 */
interface UserGroupFiltering {
    val optionsMenu: android.view.Menu?
    var badgeBinding: ActionItemBadgeBinding?
    val filterType: UserFilterType

    /** The ids of the groups the list shows; empty: all users. */
    val selectedFilters: Collection<Long>
        get() = Settings.get().userFilterSettings.getGroupIds(filterType)

    fun showFilterDialog()

    /** Shows the number of chosen groups on the badge, none while no group is chosen. */
    fun updateFilterState() {
        val badge = badgeBinding?.badge ?: return
        val count = selectedFilters.size
        badge.text = count.toString()
        badge.isVisible = count > 0
    }

    /** Puts the badge on the filter item of [optionsMenu], where it has one. */
    fun initFilterMenuBadge(context: Context?) {
        val menu = optionsMenu ?: return
        val item = menu.findItem(R.id.action_filter)
            ?: menu.add(Menu.NONE, R.id.action_filter, Menu.NONE, R.string.filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val binding = ActionItemBadgeBinding.inflate(LayoutInflater.from(context ?: return))
        binding.root.setOnClickListener { showFilterDialog() }
        item.actionView = binding.root
        badgeBinding = binding
        updateFilterState()
    }

    /** The group choice closed: the badge shows the chosen groups. */
    fun detachFilter() {
        updateFilterState()
    }
}
