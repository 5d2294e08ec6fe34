/*
 * Shows every channel in a searchable list and lets the user join one. `observeData` streams
 * `channelsViewModel.allChannels` into the adapter through `ChannelListCollector`, and each
 * emission hides the progress indicator. Row clicks arrive through the `ChannelClickActionHandler`
 * built in `setupViews`, which opens a password dialog, a confirmation or a request dialog. Every
 * join path goes through `joinChannel`. On success it opens the chat, or closes the fragment when
 * the membership is pending approval. On failure `reportJoinError` shows the error inline on the
 * password dialog or as a separate alert.
 */
package de.weldetia.zennolin.chats.channels.join

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.turingtechnologies.materialscrollbar.MaterialScrollBar

import de.weldetia.zennolin.R
import de.weldetia.zennolin.base.fragments.SearchableTopBarFragment
import de.weldetia.zennolin.base.fragments.interfaces.DraggableScrollBarFragment
import de.weldetia.zennolin.chats.channels.ChannelsViewModel
import de.weldetia.zennolin.coroutines.launchInLifecycle
import de.weldetia.zennolin.coroutines.launchWithViewLifecycle
import de.weldetia.zennolin.coroutines.updateUI
import de.weldetia.zennolin.databinding.FragmentAllChannelsBinding
import androidx.recyclerview.widget.DividerItemDecoration
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.toSpanned
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.ui_models.AppBarModel

import kotlinx.coroutines.flow.FlowCollector

import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.utils.ui.NavigationUtils.openChat

class AllChannelsFragment : SearchableTopBarFragment(), DraggableScrollBarFragment {

    override var scrollBar: MaterialScrollBar? = null
    private lateinit var binding: FragmentAllChannelsBinding
    /**
     * Found by id in `setupViews`. It is nullable, so the hide step in the collector is simply
     * skipped if the layout has no `progressBar`.
     */
    private var progressIndicator: View? = null
    /**
     * Assigned only in `setupViews`. The collector and `onSearchTextChanged` read it, and reading
     * this `lateinit` before assignment throws.
     */
    private lateinit var adapter: ChannelsAdapter

    private val channelsViewModel by viewModels<ChannelsViewModel>()

    /**
     * Switches to the UI first, because callers run in a coroutine. It stops the dialog's loading
     * state and then picks the message. A `shortMessage` of "membership_request_exists" gets the
     * request-exists text. Any other value, or a null error, gets the generic join-failed text and
     * is logged.
     */
    private fun reportJoinError(dialog: SCTextInputDialog?, error: Error?) {
        updateUI {
            dialog?.setLoading(false)
            if (error?.shortMessage == "membership_request_exists") {
                showRequestExistsDialog(dialog)
            } else {
                showJoinFailedDialog(dialog)
                error.logError()
            }
        }
    }

    /**
     * The `dialog` argument decides where errors appear: the password dialog inline, or null for a
     * standalone alert. The password is the typed text from the password dialog, "" from the
     * confirm dialog, or null from the request dialog.
     */
    private fun joinChannel(dialog: SCTextInputDialog?, channel: Channel, password: String?) {
        launchInLifecycle {
            val result = channelsViewModel.joinChannel(channel, password)
            val joinedChannel = result.getOrNull()
            if (joinedChannel == null) {
                // only server errors carry an error model, anything else is reported without one
                reportJoinError(dialog, (result.exceptionOrNull() as? ServerErrorException)?.error)
            } else {
                updateUI {
                    // A pending-approval result means only a membership request was created, so no
                    // chat is opened and the user is sent back instead.
                    if (joinedChannel.isPendingApproval()) {
                        closeFragment()
                    } else {
                        (activity as? BaseActivityInterface)?.openChat(joinedChannel)
                    }
                }
                logMessage(this@AllChannelsFragment, "Channel joined - channel id = ${joinedChannel.getIDPrimitive()}")
            }
        }
    }

    private fun openChannelChat(channel: Channel) {
        (activity as? BaseActivityInterface)?.openChat(channel)
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so only the two buttons end it.
     */
    private fun showPasswordDialog(channel: Channel) {
        val dialog = SCTextInputDialog.Builder().apply {
            setTitle(getString(R.string.frm_password_required))
            setHint(getString(R.string.password))
            setInputType(InputType.TYPE_CLASS_TEXT)
            setPasswordInput(true)
            setCancelable(false)
            setPositiveButtonText(getString(R.string.ok))
            setNegativeButtonText(getString(R.string.cancel))
        }.build()

        // Loading is switched on before the join starts and switched off in `reportJoinError` on
        // failure. The dialog itself is passed on so join errors render inside it.
        dialog.setOnConfirmListener { uiDialog, _ ->
            uiDialog.setLoading(true)
            joinChannel(uiDialog, channel, uiDialog.inputText)
        }

        dialog.show(childFragmentManager, "password-input-dialog")
    }

    /**
     * The negative button is labelled OK and only dismisses. The positive button sends a join with
     * no dialog and a null password, so any failure appears as a separate alert.
     */
    private fun showJoinRequestDialog(channel: Channel) {
        val message = getString(R.string.note_request_or_invite_reguire, StringUtils.getChatTitle(channel))
        requireContext().createDialogBuilder()
            .setTitle(R.string.note)
            .setMessage(message.toSpanned())
            .setNegativeButton(R.string.ok, null)
            .setPositiveButton(getString(R.string.bn_ok_chat_reset_contentkey)) { _, _ ->
                joinChannel(
                    null,
                    channel,
                    null
                )
            }
            .show()
    }

    /**
     * Shared by the password path and the dialog-less paths. With a dialog the error text goes
     * into the input dialog; without one a new alert is built.
     */
    private fun showJoinFailedDialog(dialog: SCTextInputDialog?) {
        if (dialog != null) {
            dialog.setError(getString(R.string.error_channel_join_failed))
        } else {
            requireContext().createDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.error_channel_join_failed)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * Unprotected channels join with an empty-string password after a yes/no confirmation.
     */
    private fun showJoinConfirmDialog(channel: Channel) {
        requireContext().createDialogBuilder()
            .setTitle(R.string.note)
            .setMessage(R.string.note_channel_join)
            .setPositiveButton(R.string.yes) { _, _ ->
                joinChannel(
                    null,
                    channel,
                    ""
                )
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * Uses the same inline-or-alert choice as `showJoinFailedDialog`, with the request-exists
     * text.
     */
    private fun showRequestExistsDialog(dialog: SCTextInputDialog?) {
        if (dialog != null) {
            dialog.setError(getString(R.string.error_channel_requests_exists))
        } else {
            requireContext().createDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.error_channel_requests_exists)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    private fun showRequestAlreadySentDialog() {
        requireContext().createDialogBuilder()
            .setTitle(R.string.note)
            .setMessage(R.string.channel_membership_request_already_send)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    /**
     * The join button picks the dialog: password-protected channels ask for a password first, and
     * all others ask for confirmation.
     */
    private fun onChannelClick(channel: Channel) {
        if (channel.isPasswordProtected()) {
            showPasswordDialog(channel)
        } else {
            showJoinConfirmDialog(channel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `binding` is set only here; `hasBinding` reports whether this has run yet.
        binding = FragmentAllChannelsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.title_channels)
    }

    override fun observeData(owner: LifecycleOwner) {
        launchWithViewLifecycle {
            channelsViewModel.allChannels.collect(ChannelListCollector())
        }
    }

    override fun setupViews(view: View, context: Context) {
        progressIndicator = view.findViewById(R.id.progressBar)
        // Maps the three row actions onto this fragment's dialogs and navigation.
        adapter = ChannelsAdapter(object : ChannelClickActionHandler {
            override fun onJoinClick(channel: Channel) {
                onChannelClick(channel)
            }

            override fun onDetailsClick(channel: Channel) {
                // A channel already awaiting approval shows a notice instead of offering a second
                // request.
                if (channel.isPendingApproval()) {
                    showRequestAlreadySentDialog()
                } else {
                    showJoinRequestDialog(channel)
                }
            }

            // Opens the chat directly without calling `joinChannel`.
            override fun onCancelClick(channel: Channel) {
                openChannelChat(channel)
            }
        }, context)


        // A vertical list with a divider between rows.
        binding.recycler.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        binding.recycler.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )

        binding.recycler.setAdapter(adapter)

        // The scroll bar is attached to the same adapter that is already set on the recycler.
        setupAlphabeticScrollBar(view.findViewById<ConstraintLayout>(R.id.container), binding.recycler, adapter)
    }

    /**
     * Each emission replaces the adapter's whole item list and hides the progress indicator.
     * Hiding it again on later emissions has no further effect.
     */
    private inner class ChannelListCollector : FlowCollector<List<BaseChannelRowUIModel>> {
        override suspend fun emit(value: List<BaseChannelRowUIModel>) {
            updateChannelList(value)
        }

        private suspend fun updateChannelList(list: List<BaseChannelRowUIModel>) {
            adapter.setItems(list)
            progressIndicator?.visibility = View.GONE
        }
    }

    override fun onSearchTextChanged(newText: String?) {
        // A null search text becomes "", which is passed to the adapter as the filter.
        adapter.setFilter(newText.orEmpty())
    }

    override fun hasBinding(): Boolean = ::binding.isInitialized
}
