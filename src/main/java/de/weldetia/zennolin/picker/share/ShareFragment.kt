/*
 * Lets the user tick target chats and type a comment, then runs a ShareAction for the parcelled
 * share object and reports its counts to the host. readArguments fills shareObject and source from
 * the arguments. setupViews refreshes the conversations from the server, then builds one checkbox
 * per chat, each tied to the selection model kept in rows. share reads those models, so until the
 * rows are built nothing can be picked.
 */
package de.weldetia.zennolin.picker.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.picker.model.SelectionChatViewModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.zennolin.messenger.activities.UploadActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * The share picker: the chats to share [ShareObject] into (each a [SelectionChatViewModel] row to
 * tick) and a comment; "Send" shares it ([ShareAction]) and closes with the result
 * ([ShareResultHandler] reads it).
 */
class ShareFragment : TopBarBaseFragment() {

    private var shareObject: ShareObject? = null
    private var source: ShareSource? = null
    /**
     * Each chat beside its row model, in the same order as the checkboxes; share takes the chats
     * whose model is selected.
     */
    private val rows = ArrayList<Pair<BaseChat, SelectionChatViewModel>>()
    private lateinit var list: LinearLayout
    private lateinit var comment: EditText
    private lateinit var sendButton: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        comment = EditText(context).apply { setHint(R.string.share_comment_hint) }
        sendButton = MaterialButton(context).apply { setText(R.string.send) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ScrollView(context).apply { addView(list) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(comment)
            addView(sendButton)
        }
    }

    override fun readArguments(arguments: Bundle) {
        // BundleCompat gives null when a key is missing, and hasRequiredArguments then reports it.
        shareObject = BundleCompat.getParcelable(arguments, KEY_SHARE_OBJECT, ShareObject::class.java)
        source = BundleCompat.getParcelable(arguments, KEY_SOURCE, ShareSource::class.java)
    }

    override fun hasRequiredArguments(): Boolean = shareObject != null && source != null

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.share)
    }

    override fun setupViews(view: View, context: Context) {
        sendButton.setOnClickListener { share() }
        // The list is built only after the server refresh has finished. The coroutine belongs to
        // the view's lifecycle and is cancelled with it.
        viewLifecycleOwner.lifecycleScope.launch {
            ChatDataManager.getConversationsFromServer().join()
            showChats(context)
        }
    }

    private fun showChats(context: Context) {
        // Decided once for all rows: if the object cannot go to chat messages, every checkbox is
        // disabled and nothing can be picked.
        val supported = shareObject?.supportsTargetType(ShareTargetType.ChatMessage) == true
        val chats: List<BaseChat> = ChatDataManager.getConversationsArray() + ChatDataManager.getChannelsArray()
        // Clearing both keeps the rows and the views matched if the list is built again.
        rows.clear()
        list.removeAllViews()
        chats.forEach { chat ->
            val model = SelectionChatViewModel(chat, false, supported, false)
            rows.add(chat to model)
            list.addView(CheckBox(context).apply {
                text = model.getFullName()
                isEnabled = model.isSupported
                setOnCheckedChangeListener { _, checked -> model.isSelected = checked }
            })
        }
    }

    private fun share() {
        val chats = rows.filter { it.second.isSelected }.map { it.first }
        // Pressing Send with nothing ticked does nothing and leaves the button enabled.
        if (chats.isEmpty()) return
        // Disabled before sharing so a second press cannot start another ShareAction; it is not
        // enabled again here.
        sendButton.isEnabled = false
        val action = ShareAction(shareObject ?: return, source ?: return, comment.text.toString())
        action.addChats(chats)
        // Cancelled is set when the user cancelled or when no sharing was possible at all.
        action.startSharing { result ->
            val data = Intent()
                .putExtra(KEY_RESULT_TOTAL, result.totalTargetChatsCount)
                .putExtra(KEY_RESULT_FAILED, result.failedSendCount)
                .putExtra(KEY_RESULT_CANCELLED, result.userCancelled || result.noSharingPossible)
            // Chat id and type are added only for exactly one chat; with two or more, singleOrNull
            // gives null and they are left out.
            chats.singleOrNull()?.let {
                data.putExtra(KEY_RESULT_CHAT_ID, it.getIDPrimitive()).putExtra(KEY_RESULT_CHAT_TYPE, it.getChatType())
            }
            // The host is reached on the UI thread. A dialog host closes with the data and an
            // UploadActivity gets onShareResult; any other host, or a fragment without an
            // activity, gets nothing.
            activity?.runOnUiThread {
                when (val host = activity) {
                    is FullScreenDialogInterface -> host.closeWithResult(data)
                    is UploadActivity -> host.onShareResult(data)
                }
            }
        }
    }

    companion object {
        private const val KEY_SHARE_OBJECT = "key_share_object"
        private const val KEY_SOURCE = "key_share_source"
        const val KEY_RESULT_TOTAL = "share_result_total"
        const val KEY_RESULT_FAILED = "share_result_failed"
        const val KEY_RESULT_CANCELLED = "share_result_cancelled"
        const val KEY_RESULT_CHAT_ID = "share_result_chat_id"
        const val KEY_RESULT_CHAT_TYPE = "share_result_chat_type"

        /** The picker for [setShareObject] from [setSource], in a [FullscreenTopbarDialog] unless opened in place. */
        class Builder {
            private var shareObject: ShareObject? = null
            private var source: ShareSource? = null

            fun setShareObject(shareObject: ShareObject) = apply { this.shareObject = shareObject }

            fun setSource(source: ShareSource) = apply { this.source = source }

            /**
             * The object and the source travel as Parcelables, so their writeToParcel and CREATOR
             * must match for readArguments to get them back.
             */
            fun build(): FragmentCreationBundle =
                FragmentCreationBundle.Builder(ShareFragment::class.java, FullscreenTopbarDialog::class.java)
                    .putParcelable(KEY_SHARE_OBJECT, shareObject)
                    .putParcelable(KEY_SOURCE, source)
                    .build()
        }
    }
}
