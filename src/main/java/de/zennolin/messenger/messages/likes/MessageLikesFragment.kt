/*
 * Shows who liked one message as a swipe-to-refresh list and lets the user act on each entry. The
 * message id and like count arrive as arguments, are read into fields, and hasRequiredArguments
 * checks them together with the inflated binding. setupViews builds the adapter and starts the
 * first load; loadLikes asks the view model in the background and applies the result on the main
 * thread. Whenever the list ends up empty, whether after a reload or after removing the user's own
 * like, a toast is shown and the fragment closes.
 */
package de.zennolin.messenger.messages.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actions.MessageActions
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.databinding.FragmentMessageLikesBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.showShortErrorToast
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.error.translateAppError
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.messages.common.LiteUserDateAdapter
import de.zennolin.messenger.messages.common.LiteUserDateAdapterModel
import de.zennolin.messenger.messages.view_model.MessageViewModel
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel

class MessageLikesFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val ARG_MESSAGE_ID = "LIKES_MESSAGE_ID"
        private const val ARG_LIKES_COUNT = "LIKES_COUNT"

        /**
         * Returns a bundle naming both this fragment and TopBarActivity as its host, with the id
         * and count stored under the keys that readArguments reads back.
         */
        fun newInstance(messageID: Long, likesCount: Int): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(MessageLikesFragment::class.java, TopBarActivity::class.java)
                .putLong(ARG_MESSAGE_ID, messageID)
                .putInt(ARG_LIKES_COUNT, likesCount)
                .build()
        }

        // Clicking another user's like opens the contact, clicking the own like removes it
        private fun MessageLikesFragment.onItemClick(model: LiteUserDateAdapterModel) {
            if (model.userID != ownUserId()) {
                (activity as? BaseActivity)?.launchFragmentBundle(ContactDetailsFragment.createBundleById(model.userID))
            } else {
                // The callback only reports success as a boolean, so the list is patched locally
                // instead of being reloaded.
                MessageActions.delikeMessage(messageId, { success ->
                    if (success) {
                        launchOnMain {
                            // Removes only the entry whose userID matches the current user; if
                            // none is found, the list is left unchanged.
                            adapter.findById(ownUserId())?.let { adapter.removeItem(it) }
                            // Removing the last like leaves nothing to show, so the screen closes
                            // the same way an empty load does.
                            if (adapter.isEmpty()) {
                                activity?.showToast(R.string.message_likes_no_remaining)
                                closeFragment()
                            }
                        }
                    } else {
                        launchOnMain {
                            // The boolean result carries no cause, so a generic unknown error is
                            // used for the toast.
                            val error = de.weldetia.zennolin_api.model.Error.UnknownError("")
                            context?.let { error.showShortErrorToast(it) }
                        }
                    }
                }, null)
            }
        }
    }

    /**
     * Both fields hold the unset sentinels until readArguments runs, so hasRequiredArguments fails
     * while they are missing.
     */
    private var messageId: Long = unsetLong()
    private var likesCount: Int = unsetInt()
    private lateinit var binding: FragmentMessageLikesBinding
    private lateinit var adapter: LiteUserDateAdapter

    private val viewModel by viewModels<MessageViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessageLikesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        // The title uses the count passed at creation, not the size of the loaded list, so it does
        // not change after a refresh or a removal.
        appBarModel.title = context.getString(R.string.message_likes_title, likesCount)
    }

    override fun readArguments(arguments: Bundle) {
        messageId = arguments.getLong(ARG_MESSAGE_ID, unsetLong())
        likesCount = arguments.getInt(ARG_LIKES_COUNT, unsetInt())
    }

    override fun onRefresh() {
        loadLikes()
    }

    override fun hasRequiredArguments(): Boolean {
        // Also requires the binding, so this check passes only after onCreateView has inflated the
        // layout.
        return !isUnset(messageId) && !isUnset(likesCount) && ::binding.isInitialized
    }

    override fun setupViews(view: View, context: Context) {
        binding.swipeRefresh.run {
            setProgressBackgroundColorSchemeColor(context.getColorFromAttr(R.attr.swipeRefreshProgressbarBackground))
            setColorSchemeColors(context.getColorFromAttr(R.attr.swipeRefreshProgressbarTint))
        }
        // The adapter is created here and not at construction, and onItemClick and loadLikes rely
        // on it already existing.
        adapter = LiteUserDateAdapter { onItemClick(it) }
        binding.messageLikesList.adapter = adapter
        binding.messageLikesList.addItemDecoration(MaterialItemDecoration(context, 0))
        binding.swipeRefresh.setOnRefreshListener(this)

        // Setting isRefreshing from code does not call onRefresh, so the spinner is turned on and
        // the first load is started by hand.
        binding.swipeRefresh.isRefreshing = true
        loadLikes()
    }

    private fun loadLikes() = launchInBackground {
        viewModel.loadMessageLikes(messageId)
            .onSuccess { users ->
                launchOnMain {
                    // Each user is flagged when the like is the current user's own; diffItems then
                    // applies only the changes to the existing rows.
                    adapter.diffItems(users.map { user ->
                        LiteUserDateAdapterModel(user, user.likeUser.userId == ownUserId())
                    })
                    binding.swipeRefresh.isRefreshing = false
                    if (adapter.isEmpty()) {
                        activity?.showToast(R.string.message_likes_no_remaining)
                        closeFragment()
                    }
                }
            }
            .onFailure { e ->
                (e as? Exception)?.let { this@MessageLikesFragment.logError("Error getting message likes", it) }
                // The spinner is stopped on failure too, so a failed swipe does not leave it
                // running.
                launchOnMain {
                    binding.swipeRefresh.isRefreshing = false
                    // If the fragment is no longer attached, context is null and the error toast
                    // is skipped.
                    context?.let {
                        binding.root.context.showToast(e.translateAppError(it))
                    }
                }
            }
    }

}
