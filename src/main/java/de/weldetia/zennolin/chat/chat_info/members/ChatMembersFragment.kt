/*
 * Shows a chat's members, taken from the arguments as a Parcelable chat plus a filter name, in a
 * RecyclerView built in code. After the view exists, setupViews builds a
 * ChatMembersPagedListLoader for the chat with the account's sort field, the UI sort order, the
 * user list adapter and the filter, then starts loading. A tap reads the user at that adapter
 * position and asks a BaseActivityInterface host to open that user's contact details. The
 * companion builds the matching argument bundle, keyed by the same constants readArguments uses.
 */
package de.weldetia.zennolin.chat.chat_info.members

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.contacts.adapter.UserListAdapter
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.customs.paging.ChatMembersPagedListLoader
import de.weldetia.zennolin.customs.paging.builder.ChatMembersLoaderBuilder
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room.Companion.toBaseChat
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The members of a chat (or those [ChatMembersData.Filter] names), loaded from the server a page
 * at a time as the list is scrolled; a member's row opens the member's contact details.
 */
class ChatMembersFragment : TopBarBaseFragment(), MainListAdapter.ViewHolderClicks {

    private lateinit var chat: BaseChat
    /**
     * Used when the arguments carry no filter name.
     */
    private var filter = ChatMembersData.Filter.MEMBERS
    private val adapter = UserListAdapter(this)
    private lateinit var loader: ChatMembersPagedListLoader

    override fun readArguments(arguments: Bundle) {
        // Without a chat argument the lateinit stays uninitialized, and hasRequiredArguments
        // returns false.
        arguments.getParcelable<BaseChat>(KEY_CHAT)?.let { chat = it }
        // Filter.valueOf throws IllegalArgumentException for a name that is not an enum constant.
        // newBundle always writes filter.name, so the two round-trip.
        filter = ChatMembersData.Filter.valueOf(arguments.getString(KEY_FILTER) ?: filter.name)
    }

    override fun hasRequiredArguments(): Boolean = this::chat.isInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.recycler_view
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.members)
    }

    override fun setupViews(view: View, context: Context) {
        (view as RecyclerView).adapter = adapter
        // The sort settings are read once here, so a later change to them does not re-sort an open
        // list. Inside apply, filter alone would name the builder's property, so the fragment's
        // value needs the this@ChatMembersFragment qualifier.
        loader = ChatMembersLoaderBuilder(chat)
            .sortedBy(Settings.get().accountSettings().sortBy, Settings.get().uiSettings.sortOrder)
            .withAdapter(adapter)
            .apply { filter = this@ChatMembersFragment.filter }
            .build()
        loader.load()
    }

    override fun onItemClick(item: View?, type: Int, position: Int) {
        // When the adapter has no user at the position, the tap does nothing.
        val user = adapter.getItemAt(position) ?: return
        (activity as? BaseActivityInterface)?.launchFragmentBundle(ContactDetailsFragment.createBundleByUser(user))
    }

    /**
     * Keys written by newBundle and read back by readArguments.
     */
    companion object {
        private const val KEY_CHAT = "key_chat"
        private const val KEY_FILTER = "key_filter"

        /** The members of [chat] that [filter] names, shown in the screen of the chat's information page. */
        @JvmStatic
        fun newInstance(chat: BaseChat_Room, filter: ChatMembersData.Filter): FragmentCreationBundle =
            newBundle(chat.toBaseChat(), filter)

        /** The members of [chat] that [filter] names, e.g. a channel's requests opened by a link. */
        @JvmStatic
        fun newBundle(chat: BaseChat, filter: ChatMembersData.Filter): FragmentCreationBundle =
            FragmentCreationBundle.Builder(ChatMembersFragment::class.java, de.weldetia.zennolin.activities.ChatActivity::class.java)
                .putParcelable(KEY_CHAT, chat)
                .putString(KEY_FILTER, filter.name)
                .build()
    }
}
