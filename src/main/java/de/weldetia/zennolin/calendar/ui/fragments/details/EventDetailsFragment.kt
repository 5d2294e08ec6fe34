/*
 * Shows one calendar event and its invitations in a full-screen dialog, with accept, decline,
 * refresh, edit and navigation to invited users and channels. setupViews selects the event in the
 * fragment-scoped EventsViewModel and calls observeEvent, which builds the list from the first
 * event load and registers observers that diff later invitation changes into the adapter and load
 * owner and editor. The edit item shows for an owner who is the current user or, in channel
 * events, for a manager of every invited channel. The menu appears only on resume, so both the
 * data observers and onCreateMenu check editMenuItem. Between onStart and onStop, Settings
 * delivers sort and display events.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.calendar.ui.fragments.create.EventEditFragment
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.databinding.FragmentEventDetailsBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.observeResource
import de.zennolin.messenger.core.extensions.observeResourceForever
import de.zennolin.messenger.core.extensions.observeResourceSilently
import de.zennolin.messenger.core.extensions.toCalendar
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UISettings
import de.zennolin.messenger.ui_models.AppBarModel

class EventDetailsFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    MenuProvider {

    /**
     * Scoped to the fragment rather than its view, so the selected event and eventUIModel outlive
     * a destroyed and recreated view.
     */
    private val viewModel: EventsViewModel by lazy { ViewModelProvider(this).get(EventsViewModel::class.java) }
    /**
     * Comes from the "event" argument and is -1 until readArguments runs or when the argument is
     * absent, which also turns isRefreshEnabled off.
     */
    private var eventId: Long = -1L
    /**
     * Set only by observeUsers; openMemberDetails and onCreateMenu check isInitialized before
     * reading it.
     */
    private lateinit var owner: BaseUserLite
    /**
     * Set only by observeUsers from editorUser; openMemberDetails reads it after an isInitialized
     * check.
     */
    private lateinit var editor: BaseUserLite
    /**
     * Comes from "key_selected_time" and is -1 by default; it is converted with toCalendar on each
     * event emission and passed on to the edit bundle.
     */
    private var selectedTime: Long = -1L
    /**
     * Non-null only between onCreateMenu and onDestroyView; visibility changes made while it is
     * null are dropped, and onCreateMenu then recomputes the owner case and runs the channel
     * check.
     */
    private var editMenuItem: MenuItem? = null
    /**
     * Latest invitation list, written by the event observer on first load and by both
     * invitation-change observers; observeInvitationChannels uses it for row order.
     */
    private var invitations: List<Invitation_Room>? = null
    /**
     * Non-null only between onCreateView and onDestroyView, hence the safe calls wherever it is
     * used.
     */
    private var binding: FragmentEventDetailsBinding? = null
    /**
     * Created on first use and kept across view recreation. Row clicks go to openUserInvitation
     * and openChannelInvitation, and the adapter gets its own EventDetailsHandler instance,
     * separate from the handler bound to the layout.
     */
    private val adapter: EventDetailsAdapter by lazy {
        EventDetailsAdapter(
            ::openUserInvitation,
            ::openChannelInvitation,
            EventDetailsHandler()
        )
    }

    /**
     * Header click listeners: participate and decline open confirmation dialogs, and owner and
     * editor open a contact screen through openMemberDetails. As an inner class, each listener
     * calls into this fragment.
     */
    inner class EventDetailsHandler {
        var participateClickListener: View.OnClickListener = View.OnClickListener {
            showParticipateDialog()
        }

        var declineClickListener: View.OnClickListener = View.OnClickListener {
            showDeclineDialog()
        }

        var ownerClickListener: View.OnClickListener = View.OnClickListener {
            openMemberDetails(true, it)
        }

        var editorClickListener: View.OnClickListener = View.OnClickListener {
            openMemberDetails(false, it)
        }
    }

    /**
     * Bound to the layout in setupViews.
     */
    val handler: EventDetailsHandler by lazy { EventDetailsHandler() }

    /**
     * True until checkManagerChannels has attached its observers for the current view;
     * onDestroyView sets it back to true.
     */
    var managerCheckPending = true

    // shows the edit item once the user manages every invited channel
    private fun checkManagerChannels() {
        // The per-channel observers are attached only once per view, so later invitation changes do
        // not run this check again.
        if (!managerCheckPending) return

        // Shared by all per-channel observers; the edit item shows when it reaches the number of
        // invited channels. With three invited channels, the item appears on the emission that
        // marks the third managed one, whatever order they arrive in.
        var managerChannelCount = 0

        // These observers are bound to the view lifecycle.
        viewModel.eventUIModel.invitedChannelIDs.forEach { id ->
            var counted = false
            // One observer per invited channel. counted keeps a channel that emits again from
            // being counted twice. The target size is read at each emission, so IDs added later
            // raise it.
            viewModel.getChannel(id, DataHolder.CallSource.UI)
                .observeResource(viewLifecycleOwner) Observer@{ room: Resource<Channel_Room> ->
                    if (!room.isSuccess()) return@Observer
                    room.data?.let { channelRoom ->
                        channelRoom.membership?.let { membership ->
                            if (membership.mayManage == 1 && !counted) {
                                counted = true
                                managerChannelCount++
                                if (managerChannelCount == viewModel.eventUIModel.invitedChannelIDs.size) {
                                    // show menu edit item
                                    editMenuItem?.isVisible = true
                                }
                            }
                        }
                    }
                }
        }
        // Cleared even when no channel was invited and no observer was attached, so later calls
        // return at once until the view is recreated.
        managerCheckPending = false
    }

    private fun showDeclineDialog() {
        // Asks before declining. On yes, DECLINED is sent for the current user, and a successful
        // result closes the surrounding full-screen dialog with an empty Intent; an error leaves
        // the screen open.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.onDeclinedWarning))
            .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                viewModel
                    .respondToEvent(
                        eventId,
                        Settings.get().accountSettings().getUserId(),
                        RespondStatus.DECLINED
                    ).observeResource(viewLifecycleOwner) {
                        if (it.isSuccess()) {
                            (activity as? FullScreenDialogInterface)?.closeWithoutResult(Intent())
                        }
                    }
            }
            .setNegativeButton(
                R.string.no
            ) { _: DialogInterface, _: Int -> }
            .show()
    }

    private fun showParticipateDialog() {
        // On yes, ACCEPTED is sent for the current user. The result is observed silently and the
        // screen stays open.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.participate))
            .setPositiveButton(
                android.R.string.yes
            ) { _: DialogInterface, _: Int ->
                viewModel
                    .respondToEvent(
                        eventId,
                        Settings.get().accountSettings().getUserId(),
                        RespondStatus.ACCEPTED
                    ).observeResourceSilently(viewLifecycleOwner)
            }.setNegativeButton(
                android.R.string.no
            ) { _: DialogInterface, _: Int -> }
            .show()
    }

    /**
     * Shared by observeEvent and observeInvitees. While true, event emissions rebuild the whole
     * list and observeInvitees treats added user invitations as the starting set; observeInvitees
     * clears it after its first change set that has changes.
     */
    private var firstLoad = true

    private fun observeInvitationChannels() {
        // Acts only for channel events. It records the items, then turns added and changed
        // invitations that have a chat into new and changed rows, and looks up removed invitations
        // in the adapter by invitation ID.
        viewModel.invitationChanges().observe(viewLifecycleOwner) { resource ->
            if (!viewModel.eventUIModel.isChannel) return@observe
            val collection = resource.data ?: return@observe
            val items = collection.items ?: return@observe
            invitations = items

            // invitations is updated even when nothing changed, so the row order below always
            // follows the latest items.
            if (!collection.hasChanges()) return@observe

            // An empty item list ends here, before any removal reaches the adapter.
            if (items.isEmpty()) {
                return@observe
            }

            // Keyed by the chat object; invitations without a chat, such as user invitations, are
            // left out.
            val updatedInvitationInvitedMap =
                collection.changed.mapNotNull { inv -> inv.chat?.let { Pair(it, inv) } }.toMap()
            val newInvitationInvitedMap =
                collection.added.mapNotNull { inv -> inv.chat?.let { Pair(it, inv) } }.toMap()
            // Collected before the early return, so a change set that only removes rows still
            // updates the adapter.
            val removedInvitationInvitedUIModels =
                adapter.getItemsByIds(collection.removed.map { it.invitationId })
            // A change set with only removals is applied on the UI thread and does not run the
            // manager check.
            if (updatedInvitationInvitedMap.isEmpty() && newInvitationInvitedMap.isEmpty()) {
                GUIUtils.runOnUiThread {
                    adapter.removeItems(removedInvitationInvitedUIModels)
                }
                return@observe
            }
            val updatedInvitedChannels = updatedInvitationInvitedMap.keys.toMutableSet()
            updatedInvitedChannels.addAll(newInvitationInvitedMap.keys)
            // IDs are only ever added here. Removals do not take channel IDs out of
            // invitedChannelIDs.
            viewModel.eventUIModel.invitedChannelIDs += updatedInvitedChannels.map { it.id }

            // Walking the current items makes new and changed rows come out in list order rather
            // than map order; a channel missing from items gets no row.
            val orderedChannels = invitations?.mapNotNull { inv -> inv.chat }

            // Matched by channel id, not by object. For example, items with chats 7 and 9, where
            // only 9 changed, yield one model for 9 carrying the changed invitation's id.
            val changedChannelInvitationUIModels =
                orderedChannels?.mapNotNull { badge ->
                    updatedInvitationInvitedMap.mapKeys { it.key.id }[badge.id]?.let {
                        InvitationUIModel.ChannelInvitationUIModel(it.invitationId, badge)
                    }
                }

            val newChannelInvitationUIModels =
                orderedChannels?.mapNotNull { badge ->
                    newInvitationInvitedMap.mapKeys { it.key.id }[badge.id]?.let {
                        InvitationUIModel.ChannelInvitationUIModel(it.invitationId, badge)
                    }
                }
            GUIUtils.runOnUiThread {
                // New, changed and removed channel rows go to the adapter in a single diff call.
                adapter.applyDiff(
                    newChannelInvitationUIModels,
                    changedChannelInvitationUIModels,
                    removedInvitationInvitedUIModels
                )
            }
            // Runs after the diff is queued, once the edit item is there (or from onCreateMenu), and
            // does nothing once the first check has run.
            if (editMenuItem != null) checkManagerChannels()
        }
    }

    private fun observeUsers() {
        // Fills the lateinit field and the header model; an emission without data is ignored and
        // keeps the previous editor.
        viewModel.editorUser().observe(viewLifecycleOwner) { resource ->
            editor = resource.data ?: return@observe
            viewModel.eventUIModel.setEditor(editor)
        }
        // Stores the owner and hands it to the header model. If the owner is the current user and
        // the menu already exists, the edit item shows at once; otherwise onCreateMenu shows it
        // later.
        viewModel.ownerUser().observe(viewLifecycleOwner) { resource ->
            resource.data?.let { owner = it } ?: return@observe
            viewModel.eventUIModel.setOwner(owner)
            if (owner.isMe()) {
                editMenuItem?.isVisible = true
            }
        }
    }

    private fun observeInvitees() {
        // Handles user invitations for every event type. It splits each change set into changed
        // and new user rows, loads the users' UserLite data, and applies one diff to the adapter.
        viewModel.invitationChanges().observe(viewLifecycleOwner) { resource ->
            val collection = resource.data ?: return@observe
            // An emission without items returns before invitations is touched.
            invitations = collection.items ?: return@observe

            if (!collection.hasChanges()) return@observe

            // On the first change set, added user invitations take the place of changed ones and
            // the new map stays empty, so everything reaches the adapter as changed rows. Later
            // sets use the changed and added lists as given.
            val invitees =
                if (firstLoad) collection.added.mapNotNull { inv ->
                    inv.user?.let { Pair(it, inv) }
                }
                else collection.changed.mapNotNull { inv ->
                    inv.user?.let { Pair(it, inv) }
                }

            // The pairs become a map keyed by user; if two invitations share a user key, the later
            // one wins.
            val updatedInvitationInviteesMap =
                invitees.mapNotNull { Pair(it.first, it.second) }.toMap()

            val newInvitationInviteesMap =
                if (firstLoad) {
                    emptyMap()
                } else collection.added
                    .mapNotNull { inv ->
                        inv.user?.let { Pair(it, inv) }
                    }
                    .toMap()
            // Cleared here, which also stops observeEvent from rebuilding the list on later
            // emissions.
            firstLoad = false

            val removedInvitationInviteeUIModels =
                adapter.getItemsByIds(collection.removed.map { it.invitationId })

            // A change set with only removals skips the user load.
            if (updatedInvitationInviteesMap.isEmpty() && newInvitationInviteesMap.isEmpty()) {
                GUIUtils.runOnUiThread {
                    adapter.removeItems(removedInvitationInviteeUIModels)
                }
                return@observe
            }

            val updatedInvitedUsers = updatedInvitationInviteesMap.keys.toMutableSet()
            updatedInvitedUsers.addAll(newInvitationInviteesMap.keys)
            // Only grows. Removed invitees stay in invitedUserIDs.
            viewModel.eventUIModel.invitedUserIDs += updatedInvitedUsers.map { it.userId }.toSet()
            // A single load covers the users of both new and changed invitations, and each
            // emission with data rebuilds both row lists from scratch.
            viewModel.loadUsers(updatedInvitedUsers.map { it.userId }.toSet())
                .observeResource(viewLifecycleOwner) { users ->
                    val listOfUsers: List<UserLite> = users.data ?: return@observeResource

                    // Only the first invitation found for the current user sets myRespondStatus,
                    // and changed rows are checked before new ones. If the current user is in both
                    // lists, the status comes from the changed invitation.
                    var firstManager = true

                    val changedInvitationInvitees = mutableListOf<InvitationUIModel.UserInvitationUIModel>()
                    listOfUsers.forEach { user ->
                        val room = updatedInvitationInviteesMap.mapKeys { it.key.id }[user.id]
                            ?: return@forEach
                        // Skips a second model for the same invitation id.
                        if (changedInvitationInvitees.map { it.id }.contains(room.invitationId)) return@forEach
                        val model = InvitationUIModel.UserInvitationUIModel(
                            room.invitationId, room.status, user
                        )
                        // remember the respond status of the current user
                        if (firstManager && user.isMe()) {
                            viewModel.eventUIModel.myRespondStatus = model.status
                            firstManager = false
                        }
                        changedInvitationInvitees.add(model)
                    }

                    // Built once outside the loop, unlike the lookup in the changed loop above.
                    val newInvitationInviteesById = newInvitationInviteesMap.mapKeys { it.key.id }
                    val newInvitationInvitees = mutableListOf<InvitationUIModel.UserInvitationUIModel>()
                    listOfUsers.forEach { user ->
                        val room = newInvitationInviteesById[user.id] ?: return@forEach
                        val model = InvitationUIModel.UserInvitationUIModel(
                            room.invitationId, room.status, user
                        )
                        if (firstManager && user.isMe()) {
                            viewModel.eventUIModel.myRespondStatus = model.status
                            firstManager = false
                        }
                        newInvitationInvitees.add(model)
                    }

                    // toSet drops equal models before the diff.
                    GUIUtils.runOnUiThread {
                        adapter.applyDiff(
                            newInvitationInvitees.toSet(),
                            changedInvitationInvitees.toSet(),
                            removedInvitationInviteeUIModels
                        )
                    }
                }
        }
    }

    private fun observeEvent() {
        // Keeps the header model in step with each event emission and, while firstLoad is set,
        // rebuilds the full list; an error or not-found result closes the dialog instead.
        viewModel.eventWithInvitations().observe(viewLifecycleOwner) { resource ->
            if (resource.isError() || resource.isNotFound()) {
                // event got deleted in the meantime -> close dialog
                (activity as? FullScreenDialogInterface)?.closeWithResult(
                    Intent().putExtra(
                        getGoBackMsgKey(),
                        R.string.calendar_event_not_exists_anymore
                    )
                )
                return@observe
            }

            val eventUI = resource.data ?: return@observe
            // The selected occurrence time, -1 when none was given, goes in with every emission.
            viewModel.eventUIModel.loadFromEvent(eventUI, selectedTime.toCalendar())
            viewModel.eventUIModel.setContext(requireContext())
            // observeUsers also sets the owner from ownerUser, so whichever emission comes last
            // decides the owner shown.
            viewModel.eventUIModel.setOwner(eventUI.event.owner)
            // The invited channels are known now (observeInvitationChannels is registered before the
            // type is); the check runs once the edit item is there too (or from onCreateMenu).
            if (viewModel.eventUIModel.isChannel && editMenuItem != null) checkManagerChannels()

            // After observeInvitees has handled its first change set, later event emissions only
            // refresh the header model above.
            if (!firstLoad) return@observe

            invitations = eventUI.invitations

            val invitationModels = mutableListOf<InvitationUIModel>()
            invitations?.forEach { inv ->
                when (inv.isUserInvitation()) {
                    true -> InvitationUIModel.UserInvitationUIModel(
                        inv.invitationId, inv.status,
                        inv.user ?: return@forEach
                    )

                    else -> InvitationUIModel.ChannelInvitationUIModel(
                        inv.invitationId,
                        inv.chat ?: return@forEach
                    )
                }.let {
                    invitationModels.add(it)
                }
            }

            GUIUtils.runOnUiThread {
                // The header model is always the first item, followed by the invitations in their
                // stored order.
                adapter.updateItems(listOf(viewModel.eventUIModel as EventDetailsUIModel) + invitationModels)
            }
        }
        // Registered after the event observer, in this order: user invitations, channel
        // invitations, then owner and editor.
        observeInvitees()
        observeInvitationChannels()
        observeUsers()
    }

    fun openMemberDetails(isOwner: Boolean, view: View) {
        // Ignores the click until observeUsers has filled the requested field.
        if (!(if (isOwner) this::owner.isInitialized else this::editor.isInitialized)) return
        // Stays disabled until the load finishes, so repeated taps do not open the contact screen
        // twice.
        view.isClickable = false
        // owner or editor is set by observeUsers; both are lateinit, so clicks are ignored until then.
        val user = if (isOwner) owner else editor

        viewModel.loadUser(user.userId, DataHolder.CallSource.UI).observeResource(viewLifecycleOwner) { resource ->
            if (resource.isSuccess() && resource.data != null) {
                val baseActivity = activity as? BaseActivity ?: return@observeResource
                baseActivity.launchFragmentBundle(
                    ContactDetailsFragment.createBundleByUser(resource.data as IUser)
                )
            }
            // Loading emissions leave the view disabled; success or error re-enables it, even if
            // there was no BaseActivity to launch from.
            if (resource.isSuccess() || resource.isError()) view.isClickable = true
        }
    }

    fun openUserInvitation(uiModel: InvitationUIModel.UserInvitationUIModel, view: View) {
        // Blocks repeat taps while the invited user loads; a successful load with data opens that
        // user's contact screen.
        view.isClickable = false
        viewModel.loadUser(uiModel.user.userId, DataHolder.CallSource.UI)
            .observeResource(viewLifecycleOwner) { user ->
                if (user.isSuccess() && user.data !=
                    null
                ) {
                    val baseActivity = activity as? BaseActivity ?: return@observeResource
                    baseActivity.launchFragmentBundle(
                        ContactDetailsFragment.createBundleByUser(user.data as IUser)
                    )
                }

                // Only success or error re-enables the row; loading keeps it blocked.
                if (user.isSuccess() || user.isError()) {
                    view.isClickable = true
                }
            }
    }

    fun openChannelInvitation(uiModel: InvitationUIModel.ChannelInvitationUIModel, view: View) {
        // Blocks repeat taps while the channel loads; a successful load opens the chat for the
        // channel returned by toChannel.
        view.isClickable = false

        viewModel.getChannel(uiModel.channel.id, DataHolder.CallSource.UI)
            .observeResource(viewLifecycleOwner) { channel: Resource<Channel_Room> ->
                if (channel.isSuccess() && channel.data !=
                    null
                ) {
                    val baseActivity = activity as? BaseActivity ?: return@observeResource
                    baseActivity.launchFragmentBundle(
                        ChatFragment.createBundle(
                            (channel.data as Channel_Room).toChannel()
                        )
                    )
                }

                // Success or error re-enables the row; loading keeps it blocked.
                if (channel.isSuccess() || channel.isError()) {
                    view.isClickable = true
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding observes with the view lifecycle owner, so its bound LiveData stops with the
        // view.
        this.binding = DataBindingUtil.inflate<FragmentEventDetailsBinding>(
            inflater,
            R.layout.fragment_event_details,
            container,
            false
        )?.also { b ->
            b.lifecycleOwner = viewLifecycleOwner
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops view-bound references. Resetting managerCheckPending lets the next view attach new
        // channel observers, because the old ones ended with the old view lifecycle.
        super.onDestroyView()
        binding = null
        editMenuItem = null
        managerCheckPending = true
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.calendar_title_event_details)
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // Keys match createBundle; both values default to -1 when absent.
        eventId = arguments.getLong("event", -1L)
        selectedTime = arguments.getLong("key_selected_time", -1L)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_calendar_edit, menu)
        // Visibility is recomputed here because owner data may have arrived before the menu
        // existed.
        editMenuItem = menu.findItem(R.id.item_edit)
        editMenuItem?.isVisible = this::owner.isInitialized && owner.isMe()
        // Channel events rerun the manager check, which returns at once if it has already run for
        // this view.
        if (viewModel.eventUIModel.isChannel) checkManagerChannels()
    }

    override fun onStart() {
        super.onStart()
        // Registers with Settings so the @Subscribe handlers below receive events. onStop unregisters
        // it.
        Settings.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the header model on each resume.
        binding?.setModel(viewModel.eventUIModel)
    }

    override fun onRefresh() {
        // A user-initiated reload; the spinner stops on the first non-loading result, whether
        // success or error.
        viewModel.loadEvent(eventId, DataHolder.CallSource.USER)
            .observeResource(viewLifecycleOwner) { event ->
                if (!event.isLoading()) {
                    binding?.swipeRefreshLayout?.isRefreshing = false
                }
            }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns true only for the edit item with a BaseActivity host; any other item, or no such
        // host, returns false.
        val baseActivity = activity as? BaseActivity
        when (menuItem.itemId) {
            R.id.item_edit -> {
                baseActivity?.let {
                    // The result listener acts on the fragment passed as callerObject, not on
                    // this, and reads its viewModel and view lifecycle from there.
                    FullscreenTopbarDialog.Builder(
                        it,
                        5000
                    )
                        .setContent(
                            EventEditFragment.createBundle(viewModel.eventUIModel, selectedTime)
                        )
                        .setOnResultListener { callerObject: Any, data: Intent?, _: Bundle? ->
                            val fragment = callerObject as EventDetailsFragment
                            // A result without an "event" parcelable changes nothing.
                            val event = data?.getParcelableExtra<EventUIModel>("event")
                                ?: return@setOnResultListener
                            // The update is sent first and its result stream observed afterwards;
                            // errors are logged and shown as a toast, and success shows nothing.
                            fragment.viewModel.updateEvent(event)
                            fragment.viewModel.eventUpdateResult()
                                .observeResource(fragment.viewLifecycleOwner) { result ->
                                    if (result.isError()) {
                                        result.error?.logError()
                                        fragment.showToast(R.string.calendar_edit_error)
                                    }
                                }
                        }
                        .setOnCloseListener { callerObject: Any, data: Intent?, _: Bundle? ->
                            ((callerObject as EventDetailsFragment).activity as? FullScreenDialogInterface)
                                ?.forwardResult(data)
                        }
                        .show(EventDetailsFragment::class.java, getFragmentTag())
                    return true
                }
            }
        }
        return false
    }

    /** The tag this fragment is found by when the edit dialog's result comes back. */
    private fun getFragmentTag(): String = javaClass.name

    override fun onStop() {
        super.onStop()
        Settings.unregister(this)
    }

    fun isRefreshEnabled(): Boolean {
        // Only positive ids count, so the -1 default disables refresh.
        return eventId > 0L
    }

    override fun setupViews(view: View, context: Context) {
        // Selects the event before observeEvent attaches its observers to the view model's
        // streams.
        viewModel.selectEvent(eventId)
        observeEvent()

        binding?.let {
            // The fragment is the refresh listener, so a swipe calls onRefresh.
            it.swipeRefreshLayout.setOnRefreshListener(this)
            it.setHandler(handler)
        }
        binding?.recyclerView
            ?.let { recyclerView: RecyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(
                    context
                )
                recyclerView.adapter = adapter
            }
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The menu is tied to the view lifecycle and is created only on reaching RESUMED, which is
        // why data can arrive while editMenuItem is still null.
        menuHost.addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Guava EventBus handler. The event argument is unused, and the adapter refresh is posted to
     * the UI thread.
     */
    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent?) {
        GUIUtils.runOnUiThread(adapter::updateDisplayOrder)
    }

    /**
     * Both sort events lead to the same re-sort of the adapter.
     */
    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent?) {
        GUIUtils.runOnUiThread(adapter::sortItems)
    }

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent?) {
        GUIUtils.runOnUiThread(adapter::sortItems)
    }

    companion object {
        /**
         * Intent extra key for the string resource id sent back when the event no longer exists.
         */
        private val goBackMsgKey = "key_go_back_msg"
        fun getGoBackMsgKey(): String {
            return goBackMsgKey
        }

        /**
         * Uses the argument keys that readArguments reads. The host must implement
         * FullScreenDialogInterface, which the decline and not-found paths reach through safe
         * casts.
         */
        fun createBundle(eventID: Long, selectedTime: Long = -1L): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                EventDetailsFragment::class.java,
                FullscreenTopbarDialog::class.java
            )
                .putLong("event", eventID)
                .putLong("key_selected_time", selectedTime)
                .requireActivityType(FullScreenDialogInterface::class.java)
                .build()
        }
    }
}
