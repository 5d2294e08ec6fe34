/*
 * Shows the contact list, loaded page by page by a UsersListingPagedListLoader that
 * initPagedListLoader builds once. The builder takes the active company, the selected group
 * filters, the search text, the sort settings and the adapter. Settings and repository events are
 * subscribed in onCreate and released in onDestroy. Each handler switches to the UI thread,
 * updates the matching field on the existing loader and calls load() again. Online-status updates
 * do not reload anything; they patch the one matching row in the adapter.
 */
package de.weldetia.zennolin.contacts.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.google.common.eventbus.Subscribe
import com.turingtechnologies.materialscrollbar.AlphabetIndicator

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment
import de.weldetia.zennolin.contacts.adapter.UserListAdapter
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.customs.paging.UsersListingPagedListLoader
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener
import de.weldetia.zennolin.customs.paging.builder.UsersListingLoaderBuilder
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding
import de.weldetia.zennolin.extensions.unregisterSafe
import de.weldetia.zennolin.filter.interfaces.fragment.UserGroupFiltering
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.fragments.main.MainBaseFragment
import de.weldetia.zennolin.model.ui_models.UIUser
import de.heinkingmedia.zennolin.stashlog.logWarn
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UISettings
import de.zennolin.messenger.settings.UserFilterSettings
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin.dataholder.GroupDataManager


class ContactsFragment : MainBaseFragment(), UserGroupFiltering {
    override var optionsMenu: Menu? = null
        private set
    /**
     * Assigned only in initPagedListLoader. Any reload path that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagedListLoader: UsersListingPagedListLoader
    override var badgeBinding: ActionItemBadgeBinding? = null
    /**
     * Backing field for userListAdapter. It is cleared in onDestroy, so the next use of the getter
     * builds a new adapter.
     */
    private var userAdapter: UserListAdapter? = null

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_recycler_paging

    override val titleRes: Int
        get() = R.string.contacts

    override val filterType: UserFilterType
        get() = UserFilterType.CONTACTS

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this).
     */
    private val lazyOnlineStatusViewModel by lazy {
        ViewModelProvider(this).get(UserOnlineStatusViewModel::class.java)
    }

    private fun getOnlineStatusViewModel(): UserOnlineStatusViewModel = lazyOnlineStatusViewModel

    protected val userListAdapter: UserListAdapter
        get() {
            // The adapter is created and cached on first access. Later calls return the same
            // instance until onDestroy clears the field.
            var adapter = userAdapter
            if (adapter == null) {
                adapter = UserListAdapter(itemClickListener)
                userAdapter = adapter
            }
            return adapter
        }

    fun getSearchQuery(): String {
        // A missing search view or a null query both give an empty string.
        return searchView?.query?.toString() ?: ""
    }

    override fun loadNextPage() {
        // Reloads through the loader instead of asking for a following page directly.
        pagedListLoader.reload()
    }

    override fun showFilterDialog() {
        // Without a BaseActivity host, no dialog is shown.
        val baseActivity = getHostActivity() as? BaseActivity ?: return
        // Results from the dialog are ignored. Closing it casts the caller back to this fragment
        // and detaches the filter.
        FullscreenTopbarDialog.Builder(baseActivity, 5000)
            .setContent(
                FilterSelectionFragment.newInstance(
                    filterType
                )
            )
            .setOnResultListener { _, _, _ -> }
            .setOnCloseListener { callerObject, _, _ ->
                (callerObject as ContactsFragment).detachFilter()
            }
            .show(ContactsFragment::class.java, getFragmentTag())
    }

    override fun isSearchEnabled() = false

    override fun initPagedListLoader(savedInstanceState: Bundle?) {
        // The base setup runs first; the loader is then configured from the current settings,
        // filters and search text.
        super.initPagedListLoader(savedInstanceState)
        // Values are read once, here. Later changes reach the loader only through the setters used
        // by the reload methods below.
        val pagedListLoaderBuilder =
            UsersListingLoaderBuilder(Settings.get().companySettings.activeCompanyId)
                .withKeyHashes(true)
                .withGroupIds(
                    selectedFilters
                )
                .withSearch(getSearchQuery())
                .withSort(Settings.get().accountSettings().sortBy, Settings.get().uiSettings.sortOrder)
                .withLiteOutput(true)
                .withAdapter(userListAdapter)
                .withStatusListener(object :
                    PagedLoadingStatusListener<User> {
                    // The progress indicator stays visible until models arrive.
                    override fun onLoadingStarted() {
                        this@ContactsFragment.showProgress(true)
                    }

                    // Loaded users are handed to UserRepository, and both the progress and
                    // refresh indicators are cleared.
                    override fun onModelsLoaded(users: Collection<User>?) {
                        this@ContactsFragment.showProgress(false)
                        this@ContactsFragment.showRefreshing(false)
                        UserRepository.updateUsers(users)
                    }

                    // Only the refresh indicator is reset here. If the fragment is no longer
                    // attached to an activity, the error is dropped without a toast.
                    override fun onLoadingError(error: Error) {
                        this@ContactsFragment.showRefreshing(false)
                        val act = this@ContactsFragment.getHostActivity()
                            ?: // Not attached anymore, discard
                            return
                        GUIUtils.showError(act, error, Toast.LENGTH_LONG)
                    }
                })
        pagedListLoader = pagedListLoaderBuilder.build()
        // Starts the first fetch as soon as the loader is built.
        pagedListLoader.load()
    }

    override fun observeViewModels(lifecycleOwner: LifecycleOwner) {
        // The flag is checked once, when observing begins. The observer is bound to the view's
        // lifecycle rather than to the lifecycleOwner parameter.
        if (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")) {
            getOnlineStatusViewModel().onlineStatusChanges.observe(viewLifecycleOwner) { result ->
                updateUserOnlineStatus(
                    result
                )
            }
        }
    }

    private fun updateUserOnlineStatus(result: Pair<Long, Boolean>) {
        // result.first is the user id and result.second is the online flag. An id that is not in
        // the adapter is ignored.
        val user: UIUser = userListAdapter.findItemById(result.first) ?: return
        user.setOnline(result.second)

        // The changed item is handed back so the adapter can redraw that row.
        userListAdapter.updateItem(user)
    }

    private fun reloadWithFilter() {
        // Setting more-available to true lets paging continue after the filter change, even if the
        // old result set was exhausted.
        pagedListLoader.setMoreAvailable(true)
        pagedListLoader.setIds(selectedFilters)
        pagedListLoader.load()
    }

    private fun refreshAndReload() {
        // Filter state is refreshed before the spinner is shown and the loader is reconfigured.
        updateFilterState()
        swipeRefreshLayout.isRefreshing = true
        applyFilterAndReload()
    }

    private fun applyFilterAndReload() {
        // The company id is set again because this path is reached after a company change.
        pagedListLoader.setId(Settings.get().companySettings.activeCompanyId)
        pagedListLoader.setIds(selectedFilters)
        pagedListLoader.load()
    }

    private fun reloadWithSort() {
        // Reset for the same reason as in reloadWithFilter, then the new sort settings are pushed
        // before loading.
        pagedListLoader.setMoreAvailable(true)
        pagedListLoader.setSorting(
            Settings.get().accountSettings().sortBy,
            Settings.get().uiSettings.sortOrder
        )
        pagedListLoader.load()
    }

    override fun onItemClick(item: View?, type: Int, position: Int) {
        // Checks the backing field instead of the getter, because the getter would create an empty
        // adapter with no item at this position.
        if (userAdapter == null) {
            logWarn("UserListAdapter is null, return")
            return
        }
        // A null item ends the click without any navigation.
        val user: UIUser = userListAdapter.getItemAt(position) ?: return
        (getHostActivity() as? BaseActivityInterface)?.launchFragmentBundle(
            ContactDetailsFragment.createBundleByUser(user)
        )
    }

    override fun onStartLoading() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each registration here is matched by an unregister call in onDestroy, so the handlers
        // below stop receiving events once the fragment is gone.
        UserRepository.eventBus.register(this)
        GroupDataManager.getInstance().eventBus.register(this)
        Settings.register(this)
    }

    override fun onDestroy() {
        // Dropping the adapter lets a later getter call start fresh.
        userAdapter = null
        UserRepository.eventBus.unregisterSafe(this)
        GroupDataManager.getInstance().eventBus.unregisterSafe(this)
        Settings.unregister(this)
        super.onDestroy()
    }

    override fun initRecyclerView(root: View?) {
        super.initRecyclerView(root)
        // The getter creates the adapter if needed. The alphabet indicator draws its letters from
        // the adapter's getCharacterForElement.
        recyclerView.setAdapter(userListAdapter)
        scrollBar.setIndicator(AlphabetIndicator(context), true)
    }

    override fun onResume() {
        super.onResume()
        // Filter state is refreshed each time the fragment returns to the foreground.
        updateFilterState()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is stored before initFilterMenuBadge runs, which may need it.
        optionsMenu = menu
        initFilterMenuBadge(context)
    }

    override fun onSearchTextChanged(newText: String?) {
        reloadWithSearch()
    }

    private fun reloadWithSearch() {
        // Only the query changes. Unlike the filter and sort paths, more-available is not reset
        // here.
        pagedListLoader.setQuery(getSearchQuery())
        pagedListLoader.load()
    }

    @Subscribe
    fun onContactsUserFilterChanged(
        event: UserFilterSettings.ContactsUserFilterChangedEvent
    ) {
        // The event may be posted on another thread, so the reload is moved to the UI thread of
        // the host activity.
        GUIUtils.runOnUiThread(getHostActivity()) { this.reloadOnFilterChange() }
    }

    private fun reloadOnFilterChange() {
        updateFilterState()
        reloadWithFilter()
    }

    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent?) {
        // A display order change takes the same path as a sort change and reloads with the current
        // sort settings.
        GUIUtils.runOnUiThread(getHostActivity()) { this.reloadOnDisplayOrderChange() }
    }

    private fun reloadOnDisplayOrderChange() {
        reloadWithSort()
    }

    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent?) {
        GUIUtils.runOnUiThread(getHostActivity()) { this.reloadOnSortBy() }
    }

    private fun reloadOnSortBy() {
        reloadWithSort()
    }

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent?) {
        GUIUtils.runOnUiThread(getHostActivity()) { this.reloadOnSortOrder() }
    }

    private fun reloadOnSortOrder() {
        reloadWithSort()
    }

    @Subscribe
    fun onCompanyChange(event: Settings.CompanyChangedEvent?) {
        // A company change goes through scheduleRefresh, which later calls refreshAndReload and
        // sets the new company id.
        GUIUtils.runOnUiThread(getHostActivity()) { this.scheduleRefresh() }
    }

    /**
     * Posts the refresh to the refresh layout so it runs on a later frame.
     */
    private fun scheduleRefresh() {
        swipeRefreshLayout.post { refreshAndReload() }
    }
}
