/*
 * Shows the users who have seen one message as a list that can be refreshed by swiping, with the
 * count in the app bar title. The message id and count are packed by buildArguments and read back
 * by readArguments. setupViews then wires the refresh layout and the adapter and starts loadSeens.
 * loadSeens observes the view model's seens and passes each emission to onSeensLoaded, which fills
 * the adapter. binding and adapter must exist before loadSeens runs, and tapping a row opens that
 * user's contact details.
 */
package de.zennolin.messenger.messages.seens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.databinding.FragmentMessageSeensBinding
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Seen
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.messages.common.LiteUserDateAdapter
import de.zennolin.messenger.messages.common.LiteUserDateAdapterModel
import de.zennolin.messenger.messages.repository.MessageRepository
import de.zennolin.messenger.messages.view_model.MessageViewModel
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * A fragment which shows a message's members who saw the message as a list.
 */
class MessageSeensFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Saves the relevant arguments of [MessageSeensFragment]. Use this class to launch this fragment.
     */
    companion object {
        /**
         * Bundle keys, private so callers go through buildArguments.
         */
        private const val ARG_MESSAGE_ID = "SEENS_MESSAGE_ID"
        private const val ARG_SEENS_COUNT = "SEENS_COUNT"

        /**
         * Build a fragment creation bundle to launch [MessageSeensFragment].
         *
         * @param messageID a message id
         * @param seensCount the seens count of the message
         */
        fun buildArguments(messageID: Long, seensCount: Int): FragmentCreationBundle {
            // The bundle names TopBarActivity as the host, so the fragment opens inside that
            // activity.
            return FragmentCreationBundle.Builder(MessageSeensFragment::class.java, TopBarActivity::class.java)
                .putLong(ARG_MESSAGE_ID, messageID)
                .putInt(ARG_SEENS_COUNT, seensCount)
                .build()
        }
    }

    private val viewModel: MessageViewModel by viewModels()
    private lateinit var binding: FragmentMessageSeensBinding
    private lateinit var adapter: LiteUserDateAdapter
    /**
     * Both start unset and stay unset if the bundle lacks the key, which keeps
     * hasRequiredArguments false.
     */
    private var messageId: Long = unsetLong()
    private var seensCount: Int = unsetInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = FragmentMessageSeensBinding.inflate(inflater, container, false)
        return binding.root
    }

    // region Configure TopBar

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        // The passed model and context are not used; updateTitle writes to the fragment's own
        // appBarModel using its current context.
        updateTitle()
    }

    // endregion

    override fun readArguments(arguments: Bundle) {
        messageId = arguments.getLong(ARG_MESSAGE_ID, unsetLong())
        seensCount = arguments.getInt(ARG_SEENS_COUNT, unsetInt())
    }

    // region SwipeRefresh

    override fun onRefresh() = loadSeens()

    /**
     * The screen is set up only once both arguments were read and the view is inflated, since
     * loading uses messageId and clears the spinner through binding.
     */
    override fun hasRequiredArguments(): Boolean {
        return !isUnset(messageId)
                && !isUnset(seensCount)
                && this::binding.isInitialized
    }

    // endregion

    // region Load seens

    /**
     * Submit the loaded seens to the adapter.
     *
     * @param seensRes the loaded seens result
     */
    private fun onSeensLoaded(seensRes: Resource<List<Seen>?>) {
        val seens = seensRes.data
        // Data is shown only once loading has finished. A loading emission that carries cached
        // data is skipped, and since it is not an error, it only stops the spinner.
        if (seens != null && !seensRes.isLoading()) {
            val seenModels = seens.map { seen -> LiteUserDateAdapterModel(seen) }
            adapter.diffItems(seenModels)
        } else if (seensRes.isError()) {
            seensRes.showError(requireContext())
        }
        // This runs for every emission, whether it was data, an error or loading.
        binding.swipeRefreshLayout.setRefreshing(false)
    }

    private fun loadSeens() {
        // Each call adds an observer tied to the view lifecycle, so observation ends when the view
        // is destroyed.
        viewModel.getSeens(messageId).observe(viewLifecycleOwner) { onSeensLoaded(it) }
        // When isEmpty reports true, the count is not fetched and the title keeps its current
        // count.
        if (adapter.isEmpty()) {
            return
        }
        launchCoroutine {
            // The fetched value replaces seensCount and is shown in the title. A failure is only
            // logged, so the old title stays.
            MessageRepository.fetchMessageVersion(messageId).onSuccess { version ->
                seensCount = version
                updateTitle()
            }.onFailure { this@MessageSeensFragment.logError("Couldn't get seens count") }
        }
    }

    // endregion

    private fun onUserClicked(model: LiteUserDateAdapterModel) {
        // The click is ignored when the host is not a BaseActivity.
        val bai: BaseActivityInterface? = activity as? BaseActivity
        bai?.launchFragmentBundle(ContactDetailsFragment.createBundleById(model.userID))
    }

    private fun updateTitle() {
        // A detached fragment has no context, so the title is left as it is.
        val context = context ?: return
        // For example, with seensCount 3 the string resource is formatted with 3. The app bar
        // shows the change only if the host implements ActionBarInterface.
        appBarModel.title = context.getString(R.string.message_seens_title, seensCount)
        (activity as? ActionBarInterface)?.updateAppBar(appBarModel)
    }

    override fun setupViews(view: View, context: Context) {
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(context.getColorFromAttr(R.attr.swipeRefreshProgressbarBackground))
        binding.swipeRefreshLayout.setColorSchemeColors(context.getColorFromAttr(R.attr.swipeRefreshProgressbarTint))
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // The spinner starts on so the first load shows progress; onSeensLoaded turns it off.
        binding.swipeRefreshLayout.setRefreshing(true)

        // The adapter is assigned before loadSeens runs because loadSeens reads it right away.
        adapter = LiteUserDateAdapter { model -> onUserClicked(model) }
        binding.messageSeens.setAdapter(adapter)
        binding.messageSeens.addItemDecoration(MaterialItemDecoration(context, 0))
        loadSeens()
    }
}
