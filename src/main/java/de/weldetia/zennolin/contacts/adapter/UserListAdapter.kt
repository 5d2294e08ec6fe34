/*
 * Supplies user rows to a list and keeps them ordered by comparing users with SortUtils, using the
 * sort field and direction read from Settings. It also gives the scroll bar a letter for each
 * position, taken from the user's sorting name. Every row uses the small user layout, and
 * onCreateViewHolder builds a UserViewHolder that shares the adapter's click callbacks.
 */
package de.weldetia.zennolin.contacts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.turingtechnologies.materialscrollbar.INameableAdapter

import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.databinding.RowUserSmallBinding
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.ui_models.UIUser
import de.zennolin.messenger.core.extensions.ui.inflateBinding
import de.zennolin.messenger.settings.Settings
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils

class UserListAdapter(
    clickListener: MainListAdapter.ViewHolderClicks?,
) : MainListAdapter<UIUser, UserViewHolder>(clickListener, UIUser::class.java), INameableAdapter {

    //region Method - INameableAdapter
    //------------------------------------------------------------------------------------------
    override fun getCharacterForElement(element: Int): Char {
        // An index outside the list gives a blank instead of an exception. For example, element 5
        // with a size of 5 returns ' '.
        return if (element >= 0 && element < sortedList.size()) {
            val str = StringUtils.getSortingName(sortedList.get(element))
            // A user whose sorting name is empty also shows a blank in the index.
            if (str.isNotEmpty()) str[0] else ' '
        } else {
            ' '
        }
    }
    //------------------------------------------------------------------------------------------

    override fun getLayoutResId(position: Int): Int = R.layout.row_user_small

    override fun isAlphabetIndexEnabled(): Boolean {
        return true
    }

    /**
     * Both settings are read again on every comparison, so the order always follows the values
     * current at the time items are sorted.
     */
    override fun compareItems(model1: UIUser?, model2: UIUser?): Int {
        return SortUtils.compareUsers(
            model1,
            model2,
            Settings.get().accountSettings().sortBy,
            Settings.get().uiSettings.sortOrder
        )
    }

    /**
     * A null model gives an empty string. Otherwise the names are joined in the configured order
     * with no separator, so "Ann" and "Lee" give "AnnLee" or "LeeAnn".
     */
    override fun getDisplayName(model: UIUser?): String {
        return if (model == null) {
            ""
        } else if (Settings.get().accountSettings().displayOrder == DisplayOrder.FIRST_NAME_LAST_NAME) {
            model.firstName + model.lastName
        } else {
            model.lastName + model.firstName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val inflater = LayoutInflater.from(getThemedContextFromParent(parent))
        // viewType is passed straight through as the layout to inflate into the binding.
        val binding: RowUserSmallBinding = inflater.inflateBinding(viewType, parent)
        return UserViewHolder(binding, viewHolderClicks)
    }
}
