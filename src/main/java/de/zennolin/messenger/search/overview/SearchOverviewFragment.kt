/*
 * Searches the messages of one chat, which is taken from the arguments. observeData loads the
 * chat's messages from MessageViewModel, keeps them by id and hands them to SearchMessagesAdapter
 * as MessageSearchModel rows. Each change of the search text filters the adapter again. A tap on a
 * result comes back through onMessageClicked, which looks up the message by id and opens
 * ChatFragment with that message and the search text.
 */
package de.zennolin.messenger.search.overview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.databinding.FragmentSearchOverviewBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.messages.view_model.MessageViewModel
import de.zennolin.messenger.search.overview.result.MessageSearchModel
import de.zennolin.messenger.search.overview.result.SearchMessagesAdapter
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The search in one chat's messages, opened from the chat's menu: the typed text filters the chat's
 * stored messages, and a tap on a found message opens the chat at that message.
 */
class SearchOverviewFragment : TopBarBaseFragment(), MessageInteractionListener {

    companion object {
        private const val KEY_CHAT = "key_chat"

        @JvmStatic
        fun createBundle(chat: BaseChat): FragmentCreationBundle =
            FragmentCreationBundle.Builder(SearchOverviewFragment::class.java, TopBarActivity::class.java)
                .putParcelable(KEY_CHAT, chat)
                .build()
    }

    private var chat: BaseChat? = null
    private lateinit var binding: FragmentSearchOverviewBinding
    /**
     * Created with the fragment rather than the view, so it lives as long as the fragment does.
     */
    private val adapter = SearchMessagesAdapter()
    private val viewModel by viewModels<MessageViewModel>()
    /**
     * Holds the messages by id, so onMessageClicked can get the full Message for a tapped row. It
     * is replaced on each load.
     */
    private var messages: Map<Long, Message> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = context.getString(R.string.search)
    }

    override fun readArguments(arguments: Bundle) {
        @Suppress("DEPRECATION")
        chat = arguments.getParcelable(KEY_CHAT)
    }

    /**
     * The page needs a chat, so a missing or unreadable parcel makes this false.
     */
    override fun hasRequiredArguments(): Boolean = chat != null

    override fun setupViews(view: View, context: Context) {
        binding.searchResults.adapter = adapter
        binding.searchField.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke filters the results again, and a null text counts as empty.
                adapter.applyFilter(context, newText.orEmpty())
                return true
            }

            // Returning false leaves submitting to the SearchView's default handling.
            override fun onQueryTextSubmit(query: String?): Boolean = false
        })
    }

    /** All of the chat's messages (newest first, as the chat loads its pages), filtered by the text typed so far. */
    override fun observeData(owner: LifecycleOwner) {
        val chat = chat ?: return
        viewModel.loadOlderMessages(chat.getChatType(), chat.id, Int.MAX_VALUE, 0, null).observe(owner) { resource ->
            val loaded = resource.data ?: return@observe
            // The update is skipped while no data has arrived or when the fragment has no context.
            val context = context ?: return@observe
            messages = loaded.associateBy { it.id }
            // The current search text is handed to the adapter again before its rows are replaced.
            adapter.applyFilter(context, binding.searchField.query.toString())
            adapter.setItems(loaded.map { MessageSearchModel(context, it, null, this) })
        }
    }

    /** Opens the chat at [message], its search text highlighted. */
    override fun onMessageClicked(message: BaseChatMessageModel?) {
        // A null message, or one whose id was not among the loaded messages, opens nothing.
        val found = messages[message?.messageId] ?: return
        val chat = chat ?: return
        val bundle = ChatFragment.createBundle(chat)
        // These keys are plain strings here, so they must stay equal to the ones the chat screen
        // reads.
        bundle.arguments.putParcelable("key_matched_message", found)
        bundle.arguments.putString("key_search_string", binding.searchField.query.toString())
        showFragmentBundle(bundle, true)
    }
}
