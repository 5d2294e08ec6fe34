/*
 * Shared base for the calendar views: it inflates the subclass's data-binding layout, ties the
 * calendar menu to the view lifecycle, and drives the floating create button and the fullscreen
 * dialogs for creating, viewing and filtering events. Once the activity is created, it observes
 * the selected date and, if the subclass opts in, the event list. A new date is copied into
 * selectedDate and sets the app bar title. Unless a filter is active, it then asks the events view
 * model to load that date and notifies the subclass. Both view models are created lazily and are
 * scoped to the activity when one is attached, so views swapped through the menu share the same
 * instances. Dialog results come back through companion functions that cast the caller back to
 * this class.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment
import de.weldetia.zennolin.calendar.ui.fragments.year.CalendarYearFragment
import de.weldetia.zennolin.calendar.viewmodel.CalendarViewModel
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.zennolin.messenger.core.extensions.differsFrom
import de.zennolin.messenger.core.extensions.observeOnce
import de.zennolin.messenger.core.extensions.orTrue
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import java.util.Calendar

/**
 * Parent Fragment with shared implementation of different calendar views.
 *
 * @param T Concrete DataBinding type
 */
abstract class BaseCalendarFragment<T : ViewDataBinding> :
    TopBarBaseFragment(),
    FloatingActionButtonInterface,
    MenuProvider {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    /** The currently selected calendar date in the calendar view */
    private var selectedDate: Calendar? = null

    /** When true, selecting a date does not load its events */
    private var filterActive: Boolean = false

    /**
     * Whether the button to create calendar events is visible.
     */
    private val companyPermission = CompanyPermissionUtils.canCreateEvents()

    /**
     * Produces the app bar title each time a different date is selected.
     */
    protected abstract fun getDateTitle(calendar: Calendar): String

    /**
     * Id of the menu entry that onCreateMenu checks; selecting that entry again does not replace
     * the fragment.
     */
    abstract val menuItemId: Int

    /**
     * Inflated through DataBindingUtil, so it must be a data-binding layout that matches T.
     */
    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    /**
     * Runs when the today entry of the menu is selected.
     */
    protected abstract fun onTodayClicked()

    // view models

    protected val calendarViewModel: CalendarViewModel by lazy { createCalendarViewModel() }
    /**
     * Lazy, so the first access, normally from observeViewModels, decides whether it is
     * activity-scoped or fragment-scoped.
     */
    protected val eventsViewModel: EventsViewModel by lazy { createEventsViewModel() }

    protected fun getSelectedDate(): Calendar? = selectedDate

    protected fun setSelectedDate(calendar: Calendar?) {
        selectedDate = calendar
    }

    protected fun isFilterActive(): Boolean = filterActive

    /**
     * While true, date changes still update the title but skip loading events and onDateSelected.
     */
    protected fun setFilterActive(value: Boolean) {
        filterActive = value
    }

    // FloatingActionButtonInterface

    override fun getFabIcon(): Int = R.drawable.ic_add

    /**
     * The create button is shown only when the permission was granted.
     */
    override fun getFabTooltip(): Int = R.string.calendar_event_create_fab_tooltip

    protected fun hasCompanyPermission(): Boolean = companyPermission

    /**
     * companyPermission is read once when the fragment instance is constructed, so later
     * permission changes do not affect this instance.
     */
    override fun getFabVisibility(): Int = when (companyPermission) {
        true -> View.VISIBLE
        else -> View.GONE
    }

    /**
     * Opens the create dialog seeded with the selected date in milliseconds, or the current time
     * when nothing is selected; the result goes to handleCreatedEvent.
     */
    override fun onFabClicked(v: View?) {
        val baseActivity = activity as? BaseActivity ?: return
        FullscreenTopbarDialog.Builder(baseActivity, 5000)
            .setContent(
                CreateEventFragment.createBundle(
                    selectedDate?.timeInMillis ?: System.currentTimeMillis()
                )
            )
            .setOnResultListener { caller, result, requestCode ->
                handleCreatedEvent(caller, result, requestCode)
            }
            .show(BaseCalendarFragment::class.java, javaClass.name)
    }

    /** Shows the details of [event] as it takes place on the selected day. */
    protected fun openEventDetails(event: Event_Room) {
        // Passes -1L as the day when no date has been selected yet.
        val baseActivity = activity as? BaseActivity ?: return
        FullscreenTopbarDialog.Builder(baseActivity, 5001)
            .setContent(EventDetailsFragment.createBundle(event.id, selectedDate?.timeInMillis ?: -1L))
            .show(BaseCalendarFragment::class.java, javaClass.name)
    }

    // Fragment

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.calendar)
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The provider is active only while the view lifecycle is at least RESUMED and is removed
        // when the view is destroyed, so entries are not added twice across view recreation.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val b = DataBindingUtil.inflate<T>(inflater, getLayoutRes(), container, false)
        binding = b
        return b.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observation must start before onFragmentReady so subclasses see a ready observer setup;
        // viewLifecycleOwner is valid here because the view already exists.
        observeViewModels()
        onFragmentReady(savedInstanceState)
    }

    /**
     * Called at the end of [onActivityCreated]
     *
     * @param savedInstanceState default android param for this method
     */
    open fun onFragmentReady(savedInstanceState: Bundle?) {
        // optional override
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_calendar, menu)
        // Marks the entry of the current view as checked, which onMenuItemSelected uses to ignore
        // reselecting it.
        menu.findItem(menuItemId).isChecked = true
        context?.let {
            // The today icon is generated at runtime and is skipped when the fragment has no
            // context.
            menu.findItem(R.id.cal_today)
                ?.setIcon(BitmapUtils.createTodayIcon(it))
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // The view-switching branches fall through to the checked update below; today and filter
        // return early and leave the checked entry unchanged.
        when (menuItem.itemId) {
            R.id.cal_month -> {
                // Reselecting the current view does nothing and still consumes the click.
                if (menuItem.isChecked) return true
                replaceFragment(CalendarMonthFragment(), false)
            }

            R.id.cal_year -> {
                if (menuItem.isChecked) return true
                replaceFragment(CalendarYearFragment(), false)
            }

            R.id.cal_day -> {
                if (menuItem.isChecked) return true
                replaceFragment(CalendarDayFragment(), false)
            }

            R.id.cal_today -> {
                LogUtils.debug(TAG, "itemselected cal_today")
                onTodayClicked()
                return true
            }

            R.id.cal_filter -> {
                showFilterDialog()
                return true
            }

            else -> return false
        }
        menuItem.isChecked = true
        return true
    }

    override fun setupViews(view: View, context: Context) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other orientation values, such as undefined, are ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE -> {
                onOrientationChanged(newConfig.orientation)
            }
        }
    }

    /**
     * Is called when reaching orientation portrait/landscape
     *
     * @param orientation the new orientation [Configuration.ORIENTATION_PORTRAIT] or
     * [Configuration.ORIENTATION_LANDSCAPE]
     */
    @ForOverride
    protected open fun onOrientationChanged(orientation: Int) {}

    /**
     * Starts observing the view models. Called from [onActivityCreated] before
     * [onFragmentReady].
     */
    protected open fun observeViewModels() {
        // Only subclasses that opt in receive event updates; the selected date is always observed.
        if (shouldObserveEvents()) {
            eventsViewModel.getEvents().observe(viewLifecycleOwner) {
                onEventsChanged(this, it)
            }
        }
        calendarViewModel.getSelectedDate().observe(viewLifecycleOwner) {
            onSelectedDateChanged(this, it)
        }
    }

    /**
     * Does the Fragment need to observe the events of a selected date?
     *
     * @return Should observe events
     */
    @ForOverride
    protected open fun shouldObserveEvents(): Boolean = false

    /**
     * Is fired right after the events of a selected date have changed.
     *
     * @param events the [Resource] of events.
     */
    @ForOverride
    protected open fun onEventsLoaded(events: Resource<ChangeableCollection<Event_Room>>) {
        // optional override
    }

    /**
     * Is called when the selected date of the calendar was changed
     *
     * @param date the selected date
     */
    protected open fun onDateSelected(date: Calendar) {
        // optional override
    }

    private fun setTitleForDate(calendar: Calendar) {
        // Writes straight into the shared app bar model, replacing the title set in
        // configureAppBar.
        appBarModel.title = getDateTitle(calendar)
    }

    private fun showFilterDialog() {
        val baseActivity = activity as? BaseActivity ?: return
        // The filter result only triggers a reload; it does not change filterActive.
        FullscreenTopbarDialog.Builder(baseActivity, 5000)
            .setContent(FilterEventsFragment.newInstance())
            .setOnResultListener { caller, result, requestCode ->
                reloadEventsFromFilter(caller, result, requestCode)
            }
            .show(BaseCalendarFragment::class.java, javaClass.name)
    }

    private fun replaceFragment(fragment: BaseCalendarFragment<*>, addToBackStack: Boolean) {
        // Only the class of fragment and the class of the hosting activity go into the bundle, not
        // the instance itself. requireActivity throws if the fragment is detached.
        openFragment(FragmentCreationBundle.Builder(fragment.javaClass, requireActivity().javaClass).build(), addToBackStack)
    }

    // view models

    private fun createCalendarViewModel(): CalendarViewModel {
        // shared with the activity when attached, otherwise scoped to this fragment
        return activity?.let { ViewModelProvider(it)[CalendarViewModel::class.java] } ?:
            ViewModelProvider(this)[CalendarViewModel::class.java]
    }

    /**
     * With ViewModelProvider(activity), every calendar fragment of the same activity gets the same
     * EventsViewModel, so loaded events persist across view switches.
     */
    private fun createEventsViewModel(): EventsViewModel {
        // shared with the activity when attached, otherwise scoped to this fragment
        return activity?.let { ViewModelProvider(it)[EventsViewModel::class.java] } ?:
            ViewModelProvider(this)[EventsViewModel::class.java]
    }

    companion object {
        /**
         * Log tag taken from the simple class name.
         */
        val TAG: String = BaseCalendarFragment::class.java.simpleName

        /**
         * Lives in the companion but can still reach private members of the caller, because it is
         * declared inside the same class.
         */
        private fun onSelectedDateChanged(caller: BaseCalendarFragment<*>, calendar: Calendar) {
            // only react when the date differs from the selected one
            if (!caller.selectedDate?.differsFrom(calendar).orTrue()) return
            // Stores a copy so that later changes to the emitted Calendar object do not alter the
            // stored selection.
            caller.selectedDate = calendar.clone() as Calendar

            // The title is updated before the filter check, so it follows the date even while
            // filtering.
            caller.setTitleForDate(calendar)

            if (caller.filterActive) return

            // With a filter active, this load and the subclass callback are both skipped.
            caller.eventsViewModel.loadEvents(calendar)

            caller.onDateSelected(calendar)
        }

        private fun onEventsChanged(
            caller: BaseCalendarFragment<*>,
            events: Resource<ChangeableCollection<Event_Room>>
        ) {
            // The message is appended only when it is non-blank.
            LogUtils.info(TAG, "${events.status} // events changed: ${events.data}${if (events.message?.isNotBlank() == true) events.message else ""}")
            caller.onEventsLoaded(events)
        }

        private fun onCreatedEventLoaded(caller: BaseCalendarFragment<*>, event: Resource<Event_Room>) {
            // Refreshes the calendar data so the new event appears in the current view.
            caller.calendarViewModel.refresh(caller.viewLifecycleOwner)

            // Posted to the UI thread because Toast must be shown from it.
            GUIUtils.runOnUiThread {
                showCreateSuccessToast(caller)
            }
            LogUtils.debug(TAG, "event id: ${event.data?.id}")
        }

        private fun showCreateSuccessToast(caller: BaseCalendarFragment<*>) {
            Toast.makeText(
                caller.context,
                R.string.calendar_event_create_successfull,
                Toast.LENGTH_SHORT
            )
                .show()
        }

        private fun handleCreatedEvent(
            callerObject: Any,
            result: Intent?,
            requestCode: Bundle?
        ) {
            // The caller must be a BaseCalendarFragment; any other object throws
            // ClassCastException.
            val fragment = callerObject as BaseCalendarFragment<*>
            // Does nothing when the dialog returns no result or no parcelable under "event".
            result?.getParcelableExtra<EventUIModel>("event")?.let {
                fragment.eventsViewModel.createEvent(it)
                // Observed once, so the toast and refresh happen a single time per creation even
                // if the LiveData emits again.
                fragment.eventsViewModel.getCreatedEvent()
                    .observeOnce(fragment.viewLifecycleOwner) { event ->
                        onCreatedEventLoaded(fragment, event)
                    }
            }
        }

        /**
         * Reloads events with whatever the view model now holds; result and requestCode are not
         * read.
         */
        private fun reloadEventsFromFilter(
            callerObject: Any,
            result: Intent?,
            requestCode: Bundle?
        ) {
            (callerObject as BaseCalendarFragment<*>)
                .eventsViewModel
                .reloadEvents()
        }
    }
}
