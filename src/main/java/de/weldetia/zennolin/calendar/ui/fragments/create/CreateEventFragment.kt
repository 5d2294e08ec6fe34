/*
 * Builds and edits a calendar event in a fragment. readArguments creates an EventUIModel from the
 * "key_selected_time" argument, and the data-bound layout reads it through a CreateEventsHandler
 * whose click listeners open date, time, layout and picker dialogs that write their choices back
 * into that model. Saving goes through the confirm dialog. An empty name shows an error. Otherwise
 * checkConflicts asks EventsViewModel for overlapping events, and the fragment either closes the
 * host with the model as the "event" extra or first asks the user to accept the conflict.
 * createModel.isCreateEnabled is cleared when confirmation starts and set back when a dialog on
 * that path is cancelled or dismissed.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.CalendarActivity
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.databinding.FragmentCreateEventBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.picker.SCPickerFragment
import de.weldetia.zennolin.picker.UserSelectionType
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.EventType
import de.zennolin.messenger.core.extensions.currentCalendar
import de.zennolin.messenger.core.extensions.dayOfMonth
import de.zennolin.messenger.core.extensions.hourOfDay
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.isUnsetNumber
import de.zennolin.messenger.core.extensions.minute
import de.zennolin.messenger.core.extensions.month
import de.zennolin.messenger.core.extensions.observeWithRemover
import de.zennolin.messenger.core.extensions.year
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

import java.util.Calendar

open class CreateEventFragment : TopBarBaseFragment() {

    /**
     * Scoped to this fragment and created on first access, which is the first conflict check.
     */
    private val eventsViewModel: EventsViewModel by lazy { ViewModelProvider(this).get(EventsViewModel::class.java) }
    lateinit var createModel: EventUIModel
    /**
     * Defaults to the moment the fragment is constructed; readArguments replaces it when the
     * argument is present.
     */
    protected var selectedTime = System.currentTimeMillis()
    var binding: FragmentCreateEventBinding? = null
    /**
     * Lazy because the builder needs a context and string resources, which exist only once the
     * fragment is attached. Each show() builds a fresh dialog from this one builder.
     */
    private val confirmDialog: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.onCreateEventConfirmDialogMessage))
            .setPositiveButton(R.string.yes) { _, _ ->
                if (createModel.name.isEmpty()) {
                    // The no-name dialog's dismiss listener re-enables creation. The positive
                    // button only dismisses, so the cancel listener below never runs on this path.
                    noNameDialog.show()
                } else {
                    // The callback may run from the LiveData observer, so the outcome is posted to
                    // the UI thread before any dialog is shown.
                    checkConflicts { inConflict ->
                        GUIUtils.runOnUiThread {
                            if (!inConflict) {
                                finishWithResult()
                            } else {
                                conflictDialog.show()
                            }
                        }
                    }
                }
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.cancel()
            }
            .setOnCancelListener { _ ->
                createModel.isCreateEnabled = true
            }
    }

    /**
     * Offered when overlapping events exist. "yes" saves anyway, and either button dismisses,
     * which re-enables creation.
     */
    private val conflictDialog: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.calendar_create_conflict_title))
            .setMessage(R.string.calendar_create_conflict_description)
            .setPositiveButton(R.string.yes) { _, _ ->
                finishWithResult()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setOnDismissListener { _ ->
                createModel.isCreateEnabled = true
            }
    }

    /**
     * Shown only when the confirmed name is empty. Dismissing it re-enables creation so the user
     * can fix the name and try again.
     */
    private val noNameDialog: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.error))
            .setMessage(R.string.onCreateEventNoName)
            .setPositiveButton(R.string.ok) { _, _ ->
            }
            .setOnDismissListener { _ ->
                createModel.isCreateEnabled = true
            }
    }

    /**
     * Closes with an empty Intent and no event. If the activity does not implement
     * FullScreenDialogInterface, nothing happens.
     */
    open fun onCloseRequested() {
        (activity as? FullScreenDialogInterface)?.closeWithoutResult(Intent())
    }

    /**
     * Disables creation before showing the dialog, so further taps cannot start a second
     * confirmation while one is open.
     */
    open fun onCancelRequested() {
        createModel.isCreateEnabled = false
        confirmDialog.show()
    }

    override fun hasRequiredArguments(): Boolean {
        // Arguments count as read once the model exists.
        return this::createModel.isInitialized
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // Keeps the current value when the key is absent.
        selectedTime = arguments.getLong("key_selected_time", selectedTime)
        // The model is created only once, so a later call keeps the existing model and the user's
        // edits.
        if (!this::createModel.isInitialized) {
            createModel = EventUIModel().apply {
                setContext(this@CreateEventFragment.context)
            }
            createModel.setStartTimeMillis(selectedTime)
        }
        binding?.setModel(createModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_event, container, false)
        // The lifecycle owner lets LiveData used in the layout update the views.
        binding?.lifecycleOwner = this
        binding?.setHandler(CreateEventsHandler())
        return binding?.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.create_event)
    }

    override fun setupViews(view: View, context: Context) {

    }

    /**
     * Only PERSONAL and CHANNEL open a picker; every other type is ignored.
     */
    fun onEventTypeSelected(type: EventType) {
        when (type) {
            EventType.PERSONAL -> showUserPicker()
            EventType.CHANNEL -> showChannelPicker()
            else -> return
        }
    }

    private fun showChannelPicker() {
        // Current channel IDs are passed as the picker's preselection.
        val channels = createModel.invitedChannelIDs
        (activity as? BaseActivity)?.also {
            FullscreenTopbarDialog.Builder(it, 5000)
                .setContent(
                    SCPickerFragment.Builder(CalendarActivity::class.java)
                        .enableChannelSelection()
                        .setSelectedIds(SelectionItem.CHANNEL, channels.toList())
                        .enableMultiSelection()
                        .build()
                )
                .setOnResultListener { caller, data, _ ->
                    val fragment = caller as CreateEventFragment
                    // The listeners receive the calling fragment and cast it, rather than using
                    // this instance directly.
                    val ids = data?.getLongArrayExtra(SelectionItem.CHANNEL.key)
                    // A null or empty result leaves the previously invited channels unchanged.
                    if (ids == null || ids.isEmpty()) {
                        return@setOnResultListener
                    }
                    fragment.createModel.invitedChannelIDs = ids.toSet()
                }
                .setOnCloseListener { caller, _, _ ->
                    val fragment = caller as CreateEventFragment
                    // Closing the picker only shows a notice and does not change the invited
                    // channels.
                    AlertDialog.Builder(fragment.context)
                        .setMessage(R.string.calendar_no_channels_selected)
                        .setPositiveButton(R.string.ok) { _, _ ->
                        }.show()
                }
                .show(CreateEventFragment::class.java, javaClass.name)
        }
    }

    private fun showUserPicker() {
        val users = createModel.invitedUserIDs
        (activity as? BaseActivity)?.also {
            FullscreenTopbarDialog.Builder(it, 5000)
                .setContent(
                    SCPickerFragment.Builder(CalendarActivity::class.java)
                        .setUserSelectionType(UserSelectionType.CALENDAR)
                        .setSelectedIds(SelectionItem.USER, users.toList())
                        .enableMultiSelection()
                        .build()
                )
                .setOnResultListener { caller, data, _ ->
                    (caller as CreateEventFragment).createModel.invitedUserIDs =
                        if (data == null) mutableSetOf()
                        else {
                            // Unlike the channel picker, a missing intent or missing ID array
                            // clears the invited users.
                            val ids = data.getLongArrayExtra(SelectionItem.USER.key)
                            if (ids == null) mutableSetOf()
                            else ids.toSet()
                        }
                }
                .setOnCloseListener { caller, _, _ ->
                    // Closing the picker without confirming keeps the users invited before it opened.
                    (caller as CreateEventFragment).createModel.invitedUserIDs = users
                }
                .show(CreateEventFragment::class.java, javaClass.name)
        }
    }

    /**
     * minDate -1 means no lower bound. Months use the 0-based numbering of Calendar and
     * DatePickerDialog.
     */
    fun showDatePicker(
        relatedCalendar: Calendar,
        minDate: Long = -1L,
        canReset: Boolean = false,
        onClosed: ((year: Int, month: Int, dayOfMonth: Int) -> Unit)? = null
    ) {
        val datePickerDialog =
            DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
                onClosed?.invoke(year, month, dayOfMonth)
            }, relatedCalendar.year, relatedCalendar.month, relatedCalendar.dayOfMonth)
        if (!minDate.isUnsetNumber())
            datePickerDialog.datePicker.minDate = minDate
        if (canReset) {
            // The neutral "reset" button reports (-1, -1, -1) to onClosed, which callers treat as
            // clearing the date.
            datePickerDialog.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.reset)
            ) { dialog, which ->
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    onClosed?.invoke(-1, -1, -1)
                    dialog.dismiss()
                }
            }
        }
        datePickerDialog.show()
    }

    fun showTimePicker(
        relatedCalendar: Calendar,
        onClosed: ((hour: Int, minute: Int) -> Unit)? = null
    ) {
        // Opens in 24-hour mode, starting at the calendar's hour and minute.
        TimePickerDialog(
            requireContext(),
            { _, hour, minute ->
                onClosed?.invoke(hour, minute)
            }, relatedCalendar.hourOfDay, relatedCalendar.minute, true
        ).show()
    }

    private fun showLayoutDialog(@LayoutRes layoutDialog: Int) {
        // Without a root view there is nothing to inflate against, so no dialog appears.
        val viewGroup = binding?.root as? ViewGroup ?: return
        // The root is passed only for layout parameters and is not attached. The dialog layout
        // must bind a uiModel variable and contain R.id.radio_group.
        val albumBinding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater, layoutDialog,
            viewGroup, false
        )

        // binding variable id of the event model
        albumBinding.setVariable(BR.uiModel, createModel)

        val dialog = AlertDialog.Builder(context)
            .setView(albumBinding.root)
            .show()

        // dismiss only on changes after the first one
        val initChange = booleanArrayOf(true)
        // Example: the first checked-change call only clears the flag and keeps the dialog open,
        // and the second call dismisses it.
        albumBinding.root.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, _ ->
            if (!initChange[0])
                dialog.dismiss()
            initChange[0] = false
        }
    }

    fun showRepeatDialog() {
        showLayoutDialog(R.layout.dialog_create_fragment_repeat)
    }

    fun showTypeDialogPublic() {
        showLayoutDialog(R.layout.dialog_create_event_fragment_type)
    }

    /**
     * The model itself is put in the Intent, so EventUIModel must be a type that Intent extras
     * accept.
     */
    private fun finishWithResult() {
        (activity as? FullScreenDialogInterface)?.closeWithResult(
            Intent().putExtra(
                "event",
                createModel
            )
        )
    }

    /**
     * Without both a start and an end, the check reports no conflict and sends no request.
     */
    private fun checkConflicts(callback: (inConflict: Boolean) -> Unit) {
        val start = createModel.start?.timeInMillis ?: run {
            callback(false)
            return
        }
        val end = createModel.end?.timeInMillis ?: run {
            callback(false)
            return
        }
        // The observer is registered before loading starts so the result is not missed. Loading
        // states are ignored, and the observer removes itself after the first success or error.
        eventsViewModel.conflictingEvents.observeWithRemover(viewLifecycleOwner) { data, removeObserver ->
            if (data.status == Resource.Status.SUCCESS) {
                // The result is true only when an item list is present and non-empty.
                val result = (data.data?.items?.isNotEmpty()).isTrue()
                callback(result)
                removeObserver()
            } else if (data.isError()) {
                // A failed lookup counts as no conflict, so the save continues.
                callback(false)
                removeObserver()
            }
        }
        // Passes the model's eventID along with the start and end times.
        eventsViewModel.loadConflictingEvents(start, end, createModel.eventID)
    }

    inner class CreateEventsHandler {
        /**
         * Date and time listeners do nothing when the model has no start or end to preset the
         * picker.
         */
        var startDate: View.OnClickListener = View.OnClickListener {
            val date = createModel.start ?: return@OnClickListener
            showDatePicker(date) { year, month, day ->
                createModel.setStartDate(year, month, day)
                // Date changes also call ensureUntilAfterNext. Time changes below do not.
                createModel.ensureEndAfterStart(isStart = true)
                createModel.ensureUntilAfterNext()
            }
        }

        var endDate: View.OnClickListener = View.OnClickListener {
            val date = createModel.end ?: return@OnClickListener
            showDatePicker(date) { year, month, day ->
                createModel.setEndDate(year, month, day)
                createModel.ensureEndAfterStart(isStart = false)
                createModel.ensureUntilAfterNext()
            }
        }

        var startTime: View.OnClickListener = View.OnClickListener {
            val time = createModel.start ?: return@OnClickListener
            showTimePicker(time) { hour, minute ->
                createModel.setStartTime(hour, minute)
                createModel.ensureEndAfterStart(isStart = true)
            }
        }

        var endTime: View.OnClickListener = View.OnClickListener {
            val time = createModel.end ?: return@OnClickListener
            showTimePicker(time) { hour, minute ->
                createModel.setEndTime(hour, minute)
                createModel.ensureEndAfterStart(isStart = false)
            }
        }

        var repeat = View.OnClickListener {
            showRepeatDialog()
        }

        var untilDate: View.OnClickListener = View.OnClickListener {
            // The picker opens on the until date, else the end, else the current date.
            val date = createModel.until ?: createModel.end ?: currentCalendar()
            // The earliest allowed date is the next repeat date, and reset is offered only when an
            // until date already exists.
            showDatePicker(
                date,
                createModel.getNextRepeatDate().timeInMillis,
                createModel.until != null
            ) { year, month, day ->
                if (year.isUnset() && month.isUnset() && day.isUnset()) {
                    // Reset removes the end of the repetition.
                    createModel.until = null
                } else {
                    createModel.setUntilDate(year, month, day)
                    createModel.ensureUntilAfterNext()
                }
            }
        }

        var type = View.OnClickListener {
            showTypeDialogPublic()
        }

        var eventType = View.OnClickListener {
            onEventTypeSelected(createModel.eventType)
        }

        var close = View.OnClickListener {
            onCloseRequested()
        }

        var cancel = View.OnClickListener {
            onCancelRequested()
        }
    }

    companion object {
        /**
         * Protected so subclasses can build bundles for their own class. The "key_selected_time"
         * key must match the one in readArguments.
         */
        @JvmStatic
        protected fun createBuilder(
            fragmentClass: Class<out CreateEventFragment>, selectedTime: Long
        ): FragmentCreationBundle.Builder {
            // The fragment is declared to be shown inside FullscreenTopbarDialog, in an activity
            // implementing FullScreenDialogInterface, which the close and finish calls depend on.
            return FragmentCreationBundle.Builder(fragmentClass, FullscreenTopbarDialog::class.java)
                .requireActivityType(FullScreenDialogInterface::class.java)
                .putLong("key_selected_time", selectedTime)
        }

        @JvmStatic
        fun createBundle(selectedTime: Long): FragmentCreationBundle {
            return createBuilder(CreateEventFragment::class.java, selectedTime).build()
        }
    }

}
