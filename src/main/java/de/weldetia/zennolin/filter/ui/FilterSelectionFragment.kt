/*
 * Lets the user choose which of the active company's user groups a filtered user list shows. The
 * groups are fetched once when the views are set up, and each row toggles its group's id in the
 * user filter settings for the filter type given as an argument. Those settings are the only
 * record of the choice: each bind and each tap reads them again instead of keeping a copy.
 * newInstance packs the filter type into a bundle shown in a fullscreen dialog with a top bar.
 */
package de.weldetia.zennolin.filter.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentFilterSelectionBinding
import de.weldetia.zennolin.databinding.RowCheckableSimpleTextBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.filter.ui.adapter.UserFilterSelectionUIModel
import de.weldetia.zennolin.filter.ui.adapter.UserFilterViewHolder
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.model.user.Group
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.ui.showLongErrorToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * The choice of the user groups a user list shows: the active company's groups, each tapped on or
 * off; each change is kept at once in the list's filter settings.
 */
class FilterSelectionFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentFilterSelectionBinding
    /**
     * Kept when the arguments hold no filter type.
     */
    private var filterType = UserFilterType.CONTACTS
    private var groups: List<Group> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFilterSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.filter_selection_title)
    }

    override fun readArguments(arguments: Bundle) {
        // A missing key or a value of another class gives null, so the default stays.
        BundleCompat.getSerializable(arguments, KEY_FILTER_TYPE, UserFilterType::class.java)?.let { filterType = it }
    }

    override fun setupViews(view: View, context: Context) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter property is set when the fragment is built, so it exists here although it is
        // declared further down.
        binding.recyclerView.adapter = adapter
        // Bound to the view's lifecycle, so the request ends with the view; on an error the list
        // stays empty and a toast shows the error.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val response = UserConn().listGroups(Settings.get().companySettings.activeCompanyId)) {
                is ApiSuccessResponse -> {
                    groups = response.body
                    // The whole list is replaced, so every row is redrawn.
                    adapter.notifyDataSetChanged()
                }
                is ApiErrorResponse -> response.error.showLongErrorToast(context)
            }
        }
    }

    /**
     * Read again on each call, so a row bound after a change shows the new choice.
     */
    private fun selectedIds(): Set<Long> = Settings.get().userFilterSettings.getGroupIds(filterType)

    /** Chooses the tapped group, or takes it out of the choice. */
    private fun onRowClick(model: UserFilterSelectionUIModel?) {
        // A tap that brings no model changes nothing.
        val id = model?.group?.id ?: return
        val selected = selectedIds()
        // Example: with {3, 7} chosen, tapping group 7 stores {3} and tapping group 5 stores {3,
        // 5, 7}.
        Settings.get().userFilterSettings.setGroupIds(filterType, if (id in selected) selected - id else selected + id)
        // Only the tapped row is redrawn, at the place where its group stands in the current list.
        adapter.notifyItemChanged(groups.indexOf(model.group))
    }

    private val adapter = object : RecyclerView.Adapter<UserFilterViewHolder>() {
        override fun getItemCount() = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            UserFilterViewHolder(RowCheckableSimpleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: UserFilterViewHolder, position: Int) {
            val group = groups[position]
            // The checked state is worked out from the settings at bind time, and onRowClick is
            // passed as the row's ClickOnRow.
            holder.bind(UserFilterSelectionUIModel(group, group.id in selectedIds()), ::onRowClick)
        }
    }

    companion object {
        private const val KEY_FILTER_TYPE = "key_filter_type"

        /**
         * The filter type travels as a serializable argument that readArguments reads back.
         */
        @JvmStatic
        fun newInstance(filterType: UserFilterType): FragmentCreationBundle =
            FragmentCreationBundle.Builder(FilterSelectionFragment::class.java, FullscreenTopbarDialog::class.java)
                .putSerializable(KEY_FILTER_TYPE, filterType)
                .build()
    }
}
