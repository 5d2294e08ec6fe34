/*
 * Shows the webhooks of one chat in a swipe-to-refresh list, with an empty-content placeholder and
 * a floating action button for creating a webhook. createBundle stores the chat id, readArguments
 * reads it back, setupViews builds the navigator and adapter, and observeData subscribes to the
 * stored webhooks and then starts a background load. Each emitted list goes to the adapter, then
 * updates the placeholder's visibility and asks the activity to refresh the button. Load status
 * drives the refresh spinner, and each deletion reports its result in a snackbar.
 */
package de.zennolin.messenger.chat.webhooks.ui.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.databinding.FragmentWebhooksBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.chat.webhooks.WebhooksNavigator
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity
import de.zennolin.messenger.core.extensions.observeResource
import de.zennolin.messenger.core.extensions.unsetId
import de.zennolin.messenger.core.extensions.ui.anchorView
import de.zennolin.messenger.core.extensions.ui.createSnackbar
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.ui.fragment.interfaces.EmptyContentPlaceholderFragmentInterface
import de.zennolin.messenger.core.ui.model.placeholder.EmptyContentPlaceholderUIModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel

class WebhooksFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    EmptyContentPlaceholderFragmentInterface, FloatingActionButtonInterface {

    private lateinit var binding: FragmentWebhooksBinding
    private lateinit var navigator: WebhooksNavigator

    /**
     * Stays null until setupViews runs; showWebhooks and onPlaceholderButtonClick dereference it
     * with !!, so they must not run before setupViews.
     */
    private var adapter: WebhooksAdapter? = null

    private val emptyContentModel by lazy { EmptyContentPlaceholderUIModel(this) }

    private val viewModel by viewModels<WebhooksViewModel>()

    /**
     * Stays unset if the arguments carry no "key_chat_id", because that value is passed as
     * getLong's default.
     */
    private var chatId: Long = unsetId()

    /**
     * Shared by the placeholder button and onFabClicked, so both paths open the same creation
     * screen.
     */
    private val fabClickListener = View.OnClickListener { openWebhookCreation() }

    override val textRes: Int
        get() = R.string.webhooks_placeholder

    override val buttonClickListener: View.OnClickListener
        get() = fabClickListener

    override val drawableRes: Int
        get() = R.drawable.ic_placeholder_webhooks

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        with(appBarModel) {
            setTitle(context, R.string.webhooks)
            setShowNavigationIcon(true)
            setNavigationIcon(R.drawable.ic_arrow_back)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FragmentWebhooksBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Treated as empty while the adapter has not been created yet
    override fun getFabVisibility() = (adapter?.isEmpty ?: true).toGoneFlag()

    override fun getFabIcon() = R.drawable.ic_add

    override fun onFabClicked(view: View?) {
        openWebhookCreation()
    }

    override val buttonTextRes: Int
        get() = R.string.webhooks_placeholder_button

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // The key must match the one written by createBundle.
        chatId = arguments.getLong("key_chat_id", chatId)
    }

    override fun setupViews(view: View, context: Context) {
        // Tries the given context first, then the hosting activity; if neither is a BaseActivity,
        // it returns before the navigator and adapter are created.
        val baseActivity = (context as? BaseActivity) ?: activity as? BaseActivity ?: return
        navigator = WebhooksNavigator(baseActivity, chatId)
        // The delete callback passes the activity along so deleteWebhook can anchor its snackbar
        // there.
        adapter = WebhooksAdapter(navigator) { id -> deleteWebhook(baseActivity, id) }

        binding.placeholderModel = emptyContentModel
        binding.swipeRefresh.setOnRefreshListener(this)

        with(binding.recycler) {
            layoutManager = LinearLayoutManager(context)
            // The qualified reference is needed because inside with(binding.recycler) a bare
            // adapter would mean the RecyclerView's own property.
            adapter = this@WebhooksFragment.adapter
            addItemDecoration(MaterialItemDecoration(context))
        }
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        // The list shown always comes from this stored-data stream; the load below only drives the
        // refresh indicator.
        viewModel.observeWebhooks(chatId)
            .observe(lifecycleOwner) { webhooks -> showWebhooks(webhooks) }

        // The initial load is tagged BACKGROUND, while a swipe in onRefresh tags it USER.
        loadWebhooks(DataHolder.CallSource.BACKGROUND)
    }

    private fun showWebhooks(list: List<WebhookEntity>) {
        adapter!!.setWebhooks(list)
        // Reuses the placeholder callback to set the placeholder's visibility from the new list.
        onPlaceholderButtonClick()
        // Runs after setWebhooks, so getFabVisibility sees the updated emptiness when the activity
        // asks for it.
        registerFab()
    }

    override fun onPlaceholderButtonClick() {
        // The placeholder is visible exactly when the adapter holds no webhooks.
        emptyContentModel.placeholderVisible = adapter!!.isEmpty
    }

    override fun onRefresh() {
        loadWebhooks(DataHolder.CallSource.USER)
    }

    private fun registerFab() {
        (activity as? de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface)
            ?.updateFabForFragment(this)
    }

    private fun loadWebhooks(callSource: DataHolder.CallSource) {
        // Each call starts a new load and a new observation tied to the view lifecycle, so it
        // needs the view to exist.
        viewModel.loadWebhooks(chatId, callSource)
            .observeResource(viewLifecycleOwner) { loadingRes -> updateRefreshState(loadingRes) }
    }

    private fun updateRefreshState(loadingRes: Resource<*>) {
        // LOADING shows the spinner; SUCCESS and ERROR hide it, and only ERROR also shows the
        // error.
        when (loadingRes.status) {
            Resource.Status.LOADING -> binding.swipeRefresh.isRefreshing = true
            Resource.Status.SUCCESS -> binding.swipeRefresh.isRefreshing = false
            Resource.Status.ERROR -> {
                binding.swipeRefresh.isRefreshing = false
                loadingRes.showError(requireContext())
            }
        }
    }

    private fun openWebhookCreation() {
        navigator.openCreateWebhook(chatId)
    }

    private fun deleteWebhook(activity: BaseActivity, id: WebhookID) {
        // Each delete creates its own LiveData, and the snackbar picks the success or error text
        // from the emitted boolean.
        viewModel
            .observeWebhookDeleting(id.value)
            .observe(viewLifecycleOwner) { success ->
                activity.anchorView().createSnackbar(
                    if (success) R.string.webhook_delete_success else R.string.webhook_delete_error
                ).show()
            }
    }

    companion object {
        /**
         * channelID is stored under "key_chat_id", which readArguments later reads as chatId.
         */
        fun createBundle(channelID: Long,
            fallbackActivity: Class<out Activity> = ChatActivity::class.java): FragmentCreationBundle =
            FragmentCreationBundle.Builder(WebhooksFragment::class.java, fallbackActivity)
                .putLong("key_chat_id", channelID)
                .build()
    }
}
