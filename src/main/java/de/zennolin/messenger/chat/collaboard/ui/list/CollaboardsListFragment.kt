/*
 * Shows the collaboards of one chat. It loads and observes them through a view model built on a
 * swappable repository, and offers swipe-to-refresh, a floating add button and an empty-content
 * placeholder. readArguments stores the chat id, and setupViews then builds the navigator and the
 * adapter. observeData starts a load and collects the observed list, and each emission replaces
 * the adapter items, then updates placeholder visibility and the button. The adapter's callback
 * deletes a collaboard by id and reports the outcome in a snackbar.
 */
package de.zennolin.messenger.chat.collaboard.ui.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.coroutines.launchInLifecycle
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentCollaboardsListBinding
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.zennolin.messenger.chat.collaboard.data.CollaboardRepository
import de.zennolin.messenger.chat.collaboard.data.ICollaboardRepository
import de.zennolin.messenger.chat.collaboard.ui.CollaboardNavigator
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.unsetId
import de.zennolin.messenger.core.extensions.ui.anchorView
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.createSnackbar
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.ui.fragment.interfaces.EmptyContentPlaceholderFragmentInterface
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel
import de.zennolin.messenger.error.translateAppError
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface as ActivityFloatingActionButtonInterface

class CollaboardsListFragment : TopBarBaseFragment(),
    EmptyContentPlaceholderFragmentInterface,
    SwipeRefreshLayout.OnRefreshListener,
    FloatingActionButtonInterface {

    companion object {
        private const val KEY_CHAT_ID = "chat_id"
        const val MAX_COLLABOARDS = 50

        /**
         * Read only when the view model's extras are first produced, on first access of viewModel,
         * so replacing it afterwards does not reach a view model that already exists.
         */
        @VisibleForTesting
        var repository: ICollaboardRepository = CollaboardRepository

        /**
         * Stores channelID under KEY_CHAT_ID, which readArguments reads back into chatId.
         */
        fun createCollaboardFragment(
            channelID: Long,
            fallbackActivity: Class<out Activity> = ChatActivity::class.java
        ): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CollaboardsListFragment::class.java, fallbackActivity)
                .putLong(KEY_CHAT_ID, channelID)
                .build()
        }
    }

    private lateinit var binding: FragmentCollaboardsListBinding

    private val viewModel: CollaboardsListViewModel by viewModels(
        extrasProducer = { CollaboardsListViewModel.createExtras(repository) },
        factoryProducer = { CollaboardsListViewModel.getViewModelFactory() }
    )

    private lateinit var navigator: CollaboardNavigator

    /**
     * The unsetId sentinel marks a missing chat, and hasRequiredArguments rejects it.
     */
    private var chatId: Long = unsetId()

    private lateinit var adapter: CollaboardsAdapter

    private val placeholderModel by lazy { EmptyContentPlaceholderUIModel(this) }

    private val addClickListener = View.OnClickListener { openNavigator() }

    override fun getFabIcon() = R.drawable.ic_add

    override fun getFabVisibility(): Int {
        // The flag is true before setupViews has created the adapter, or while the list is empty,
        // and toGoneFlag turns it into a visibility value.
        return (!::adapter.isInitialized || adapter.isEmpty).toGoneFlag()
    }

    override fun onFabClicked(view: View?) {
        // Caps additions at MAX_COLLABOARDS: with 49 items the navigator opens, and with 50 a
        // dialog shows the limit as a format argument. Nothing happens without a context. This
        // needs the adapter to be initialized.
        when {
            adapter.itemCount < MAX_COLLABOARDS -> openNavigator()
            else -> context?.let {
                it.createDialogBuilder()
                    .setTitle(R.string.collaboard_add_limit_reached_title)
                    .setMessage(it.getString(R.string.collaboard_add_limit_reached_message, MAX_COLLABOARDS))
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }
    }

    override val buttonClickListener: View.OnClickListener
        get() = addClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCollaboardsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.collaboard_list_title)
        appBarModel.setShowNavigationIcon(true)
        appBarModel.setNavigationIcon(R.drawable.ic_arrow_back)
    }

    override fun readArguments(arguments: Bundle) {
        // A missing key yields unsetId, so hasRequiredArguments then fails.
        chatId = arguments.getLong(KEY_CHAT_ID, unsetId())
    }

    override fun hasRequiredArguments(): Boolean {
        return chatId != unsetId() && super.hasRequiredArguments()
    }

    override fun setupViews(view: View, context: Context) {
        binding.placeholder = placeholderModel
        // The placeholder starts visible until the first emission reaches updateList.
        placeholderModel.placeholderVisible = true

        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.recyclerView.addItemDecoration(MaterialItemDecoration(context))
        // If the host is not a BaseActivity, navigator and adapter stay uninitialized, and every
        // later member that touches them would throw.
        val baseActivity = activity as? BaseActivity ?: return
        navigator = CollaboardNavigator(baseActivity, chatId)
        adapter = CollaboardsAdapter(navigator, ::onCollaboardClicked)
        binding.recyclerView.adapter = adapter
    }

    override val drawableRes: Int
        // No placeholder drawable
        get() = 0

    override val textRes: Int
        get() = R.string.collaboard_placeholder

    override fun getFabTooltip(): Int {
        return R.string.collaboard_add
    }

    override val buttonTextRes: Int
        get() = R.string.collaboard_placeholder_create_button

    /**
     * Despite its name, this only syncs placeholder visibility with adapter emptiness, and
     * updateList relies on it for that after each replace.
     */
    override fun onPlaceholderButtonClick() {
        placeholderModel.placeholderVisible = adapter.isEmpty
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        loadCollaboards()
        // repeatOnLifecycle cancels the collection below STARTED and restarts it on return, while
        // loadCollaboards runs once per observeData call.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeCollaboards(chatId).collect { collaboards ->
                    updateList(collaboards.map { CollaboardAdapterModel(it) })
                }
            }
        }
    }

    private fun loadCollaboards() {
        // The refresh spinner is set before the suspending load and cleared after it, whether or
        // not the load fails.
        launchInLifecycle {
            binding.swipeRefreshLayout.isRefreshing = true
            viewModel.loadCollaboards(chatId).onFailure { error ->
                launchOnMain {
                    // The toast is skipped if the fragment has lost its context by then.
                    val context: Context = this@CollaboardsListFragment.context ?: return@launchOnMain
                    showToast(error.translateAppError(context))
                }
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun onCollaboardClicked(id: CollaboardID) {
        launchInLifecycle {
            // Success needs both a successful Result and a value that isTrue accepts, so
            // success(false) still shows the failure message.
            val deletedResult = viewModel.deleteCollaboard(id.value)
            val isDeleted = deletedResult.getOrNull()
            // The snackbar needs the activity's anchor view, and nothing is shown if the fragment
            // is detached.
            launchInLifecycle {
                activity?.let { activity ->
                    val isSuccess = deletedResult.isSuccess && isDeleted.isTrue()
                    activity.anchorView().createSnackbar(
                        if (isSuccess) R.string.collaboard_delete_success
                        else R.string.collaboard_delete_fail
                    ).show()
                }
            }
        }
    }

    private fun updateList(data: List<CollaboardAdapterModel>) {
        // Items are replaced first so that the placeholder and the button read the new emptiness.
        adapter.replaceItems(data)
        onPlaceholderButtonClick()
        updateFloatingButton()
    }

    /**
     * Only activities implementing the activity-level button interface get refreshed, and others
     * are ignored.
     */
    private fun updateFloatingButton() {
        (activity as? ActivityFloatingActionButtonInterface)?.updateFabForFragment(this)
    }

    override fun onRefresh() {
        // A swipe gesture repeats the same load as the initial one, including its spinner and
        // error toast.
        loadCollaboards()
    }

    private fun openNavigator() {
        // Requires the navigator created in setupViews.
        navigator.openCollaboardInFragment(this)
    }
}
