/*
 * Shows a chat's flagged messages as a list of their texts. newInstance stores the chat type as
 * its ordinal, together with the chat ID, in the arguments. readArguments decodes them and must
 * run before setupViews, which reads chatId and chatType, loads the messages on the IO dispatcher
 * and then sets an adapter on the list.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FlaggedMessageViewHolderBinding
import de.weldetia.zennolin.databinding.FragmentFlaggedMessagesBinding
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The messages of a chat the user flagged (the chat info's "Flagged messages"), newest first. */
class FlaggedMessagesFragment : TopBarBaseFragment() {

    companion object {
        private const val ARG_CHAT_TYPE = "FLAGGED_CHAT_TYPE"
        private const val ARG_CHAT_ID = "FLAGGED_CHAT_ID"

        @JvmStatic
        fun newInstance(chatType: ChatType, chatId: Long) = FlaggedMessagesFragment().apply {
            arguments = Bundle().apply {
                // The chat type is stored as its ordinal, so readArguments decodes it by the same
                // enum order. Reordering ChatType's entries between saving and reading would pick
                // a different type.
                putInt(ARG_CHAT_TYPE, chatType.ordinal)
                putLong(ARG_CHAT_ID, chatId)
            }
        }
    }

    /**
     * Set in readArguments; reading it before that throws, as for any lateinit property.
     */
    private lateinit var chatType: ChatType
    private var chatId = 0L
    private lateinit var binding: FragmentFlaggedMessagesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFlaggedMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = context.getString(R.string.flagged_messages_title)
    }

    override fun readArguments(arguments: Bundle) {
        // An ordinal outside ChatType's entries throws ArrayIndexOutOfBoundsException. A missing
        // key reads as 0, which is the first entry.
        chatType = ChatType.values()[arguments.getInt(ARG_CHAT_TYPE)]
        chatId = arguments.getLong(ARG_CHAT_ID)
    }

    override fun setupViews(view: View, context: Context) {
        // the stored messages of the chat, read off the main thread
        viewLifecycleOwner.lifecycleScope.launch {
            val messages = withContext(Dispatchers.IO) { MessageDataManager.INSTANCE.getFlaggedMessagesForChat(chatId, chatType) }
            // This runs back on the main thread in the view lifecycle's scope. If the view is
            // destroyed first, the coroutine is cancelled and no adapter is ever set.
            binding.flaggedMessages.adapter = FlaggedMessagesAdapter(messages)
        }
    }

    /**
     * The adapter takes the list once and has no way to change it, so showing newly flagged
     * messages takes a new adapter.
     */
    private class FlaggedMessagesAdapter(private val messages: List<Message>) :
        RecyclerView.Adapter<FlaggedMessagesAdapter.Holder>() {

        class Holder(val binding: FlaggedMessageViewHolderBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(FlaggedMessageViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Only the text is bound; sender, time and attachments are not shown.
            holder.binding.flaggedMessageText.text = messages[position].text
        }
    }
}
