/*
 * Hosts the calendar screens as fragments pushed onto a stack and keyed by numeric ids: 10 year,
 * 11 month, 12 day, 13 create, 14 edit, 15 and 16 the selection and picker steps, 17 detail, 18
 * filter and 19 settings. onCreate builds the Google calendar provider, settings, command factory
 * and event repository, then initialize starts the provider and reopens a screen.
 * currentFragmentId is set from outside through setCurrentFragmentId and drives the done, today,
 * back and configuration handling. The static StaticValues.calendarView decides whether a new
 * instance opens the year view. Subclasses supply the data provider and any setup before the
 * layout is inflated, and permission requests go through a replaceable CalendarAdapter that
 * defaults to the activity itself.
 */
package de.weldetia.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.threetenabp.AndroidThreeTen;

import de.weldetia.calendar.data.appointment.EventRepository;
import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.interfaces.activity.FloatingActionButtonInterface;
import de.weldetia.calendar.ui.appointment.create.CreateAppointmentFragment;
import de.weldetia.calendar.ui.appointment.create.EditAppointmentFragment;
import de.weldetia.calendar.ui.appointment.detail.AppointmentDetailFragment;
import de.weldetia.calendar.ui.appointment.filter.AppointmentFilterFragment;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;
import de.weldetia.calendar.ui.base.BaseCalendarViewFragment;
import de.weldetia.calendar.ui.day.CalendarDayFragment;
import de.weldetia.calendar.ui.extern_calendar.GoogleCalendarProvider;
import de.weldetia.calendar.ui.month.CalendarMonthFragment;
import de.weldetia.calendar.ui.settings.SettingsFragment;
import de.weldetia.calendar.ui.year.YearViewPagerFragment;
import de.weldetia.calendar.util.FragmentStackHelper;
import de.weldetia.calendar.util.UIUtils;
import de.weldetia.calendar.viewmodel.CalendarViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity handling the whole calendar
 */
public abstract class SCCalendarActivity extends AppCompatActivity implements CalendarAdapter, FloatingActionButtonInterface {
    /**
     * For logging
     */
    private final String logTag = getClass().getName();
    /**
     * CalendarSettings provider
     */
    private CalendarSettings settings;
    /**
     * command factory
     */
    private CommandFactory commandFactory;
    /**
     * Repository for creating and handling events
     */
    private IEventRepository er;
    /**
     * Id of the fragment that is currently shown
     */
    private int currentFragmentId;
    /**
     * time in milliseconds that is set on the first creation of the activity
     */
    private long startTime;
    /**
     * calendar adapter that receives the calendar callbacks
     */
    private CalendarAdapter calendarAdapter;
    /**
     * this fab is used for the currently shown fragment
     */
    private FloatingActionButton fab;
    /**
     * bitmap holder for the events
     */
    private BitmapHolder bitmapHolder;
    /**
     * disposable for rx processing
     */
    private Disposable disposable;
    /**
     * google calendar provider
     */
    private GoogleCalendarProvider googleCalendarProvider;
    /**
     * fragment stack helper that is used to interact with the fragment manager
     */
    private FragmentStackHelper fragmentStackHelper;
    /**
     * Position of the last touch down
     */
    private float ox, oy;
    /**
     * Created on first use by getCalendarViewModel and null until then.
     */
    private CalendarViewModel calendarViewModel;

    /**
     * These static accessors let the anonymous observer in initialize read and store the adapter
     * and subscription handle of the outer instance.
     */
    static CalendarAdapter getCalendarAdapter(SCCalendarActivity scCalendarActivity) {
        return scCalendarActivity.calendarAdapter;
    }

    static Disposable getDisposable(SCCalendarActivity scCalendarActivity) {
        return scCalendarActivity.disposable;
    }

    static void setDisposable(SCCalendarActivity scCalendarActivity, Disposable disposable) {
        scCalendarActivity.disposable = disposable;
    }

    /**
     * helper method to show a fragment by adding it to the stack
     *
     * @param fragment to show
     */
    private void showFragment(Fragment fragment) {
        // The helper owns the back stack, so it must exist before any show method runs; onCreate
        // creates it before showYearView and initialize.
        this.fragmentStackHelper.push(fragment);
    }

    /**
     * helper method for setting the current fragment id to the bundle and show the given fragment
     *
     * @param fragment fragment that should be shown
     * @param id       id of the current fragment
     */
    private void showFragmentWithId(Fragment fragment, int id) {
        // Every fragment shown this way carries its id under the key "id", and onBackPressed reads
        // that key back to detect the year view.
        Bundle b = new Bundle();
        b.putInt("id", id);
        fragment.setArguments(b);
        showFragment(fragment);
    }

    /**
     * Hide the keyboard unless an EditText has focus
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        // Keeps the keyboard up if another EditText gained focus during the 50 ms delay posted by
        // dispatchTouchEvent.
        if (!(v instanceof EditText)) {
            UIUtils.hideKeyboard(this);
        }
    }

    /**
     * Ask for calendar permissions
     */
    @Override
    public void requestCalendarPermissions() {
        // Request code 0 is the only code handled in onRequestPermissionsResult, and because
        // READ_CALENDAR comes first in the array, its result is the one checked there.
        androidx.core.app.ActivityCompat.requestPermissions(this,
                                           new String[]{
                                                   Manifest.permission
                                                           .READ_CALENDAR,
                                                   Manifest.permission.WRITE_CALENDAR},
                                           0);
    }

    /**
     * Empty hooks that subclasses can override to react to calendar state.
     */
    @Override
    public void onCalendarReady() {
    }

    @Override
    public void onEventsChanged() {
    }

    @Override
    public void onViewChanged() {
    }

    /**
     * Do all initialization
     */
    void initialize() {
        // Takes the shared instance that releaseResources clears.
        this.bitmapHolder = BitmapHolder.getInstance();
        // Each call subscribes once to the provider's initialization. onSubscribe stores the
        // handle so onDestroy can dispose it, and onComplete disposes it when the work ends.
        this.googleCalendarProvider.initialize().J0(Schedulers.a()).n0(Schedulers.d()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                if (!getDisposable(SCCalendarActivity.this).isDisposed()) {
                    getDisposable(SCCalendarActivity.this).dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request is made only when the error message is exactly "permission", and it
                // goes through the current adapter so that a replacement adapter can handle it.
                // Any other error is ignored.
                if ("permission".equals(e.getMessage())) {
                    getCalendarAdapter(SCCalendarActivity.this).requestCalendarPermissions();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                setDisposable(SCCalendarActivity.this, disposable);
            }
        });
        // Reopens the screen that matches currentFragmentId, and with the default value 0 no case
        // matches. Steps 15 and 16 fall back to the create screen, case 17 reuses the appointment
        // of the fragment tagged "17", and ids 10 and 14 are not reopened here.
        switch (currentFragmentId) {
            case 11:
                this.showMonthView();
                break;
            case 12:
                this.showDayView();
                break;
            case 13:
            case 15:
            case 16:
                this.showCreateAppointment();
                break;
            case 18:
                this.showFilter();
                break;
            case 19:
                this.showSettings();
                break;
            case 17:
                this.showAppointmentDetail(((AppointmentDetailFragment) getSupportFragmentManager().findFragmentByTag("17"))
                                 .getAppointment());
                break;
        }
    }


    public BitmapHolder getBitmapHolder() {
        // Builds the holder again after releaseResources has set it to null.
        if (bitmapHolder == null) {
            bitmapHolder = BitmapHolder.getInstance();
        }
        return bitmapHolder;
    }

    public CalendarViewModel getCalendarViewModel() {
        if (calendarViewModel == null) {
            // A ViewModelProvider scoped to this activity returns the same model instance across
            // configuration recreations.
            calendarViewModel = new ViewModelProvider(this).get(CalendarViewModel.class);
        }
        return calendarViewModel;
    }

    public CommandFactory getCommandFactory() {
        return commandFactory;
    }

    public int getCurrentFragmentId() {
        return currentFragmentId;
    }

    public FragmentStackHelper getFragmentStackHelper() {
        return fragmentStackHelper;
    }

    void popFragment() {
        fragmentStackHelper.pop();
    }

    /**
     * Handles the done action of the currently shown fragment
     */
    void onDoneSelected() {
        // Ids without a case, such as the calendar views, make the done action do nothing.
        switch (currentFragmentId) {
            case 17:
                // On the detail screen, done opens the editor for the appointment being shown.
                this.showEditAppointment(((AppointmentDetailFragment) getSupportFragmentManager()
                        .findFragmentByTag("17")).getAppointment());
                break;
            case 14:
                ((EditAppointmentFragment) getSupportFragmentManager().findFragmentByTag("14")).saveAppointment();
                break;
            case 15:
                // Steps 15 and 16 belong to either the create or the edit screen. An
                // appointmentFragmentId of 13 routes to the fragment tagged "13", and any other
                // value routes to the one tagged "14".
                if (StaticValues.appointmentFragmentId == 13) {
                    ((CreateAppointmentFragment) getSupportFragmentManager().findFragmentByTag("13")).onSelectionDone();
                } else {
                    ((EditAppointmentFragment) getSupportFragmentManager().findFragmentByTag("14")).onSelectionDone();
                }
                break;
            case 16:

                if (StaticValues.appointmentFragmentId == 13) {
                    ((CreateAppointmentFragment) getSupportFragmentManager().findFragmentByTag("13")).onPickerDone();
                } else {
                    ((EditAppointmentFragment) getSupportFragmentManager().findFragmentByTag("14")).onPickerDone();
                }
                break;
        }
    }

    /**
     * clears the bitmap cache and the fragment stack.
     */
    public void releaseResources() {
        // Clears both the static instance and this reference, so getBitmapHolder builds a fresh
        // holder on its next call.
        BitmapHolder.clearInstance();
        bitmapHolder = null;
        fragmentStackHelper.clear();
    }

    public void onPermissionsGranted() {
    }

    public void askForCalendarPermissions() {
        // Goes through the adapter instead of calling requestCalendarPermissions directly, so an
        // adapter set by the host receives the request.
        calendarAdapter.requestCalendarPermissions();
    }

    @Override
    public void updateFloatingActionButtonIcon() {
        // Takes the icon from the fragment in the container once hasFloatingActionButton accepts
        // it. With no fragment in the container, the icon stays unchanged.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (hasFloatingActionButton(currentFragment)) {
                fab.setImageResource(((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) currentFragment)
                        .getFloatingActionButtonIconRes());
            }
        }
    }

    /**
     * Set the adapter that receives the calendar callbacks
     *
     * @param activity to set
     */
    public void setCalendarAdapter(CalendarAdapter activity) {
        // onCreate sets this to the activity itself, and onDestroy sets it to null when no
        // configuration change is in progress.
        calendarAdapter = activity;
    }

    @Override
    public void setFloatingActionButtonTooltip(String tooltip) {
        // setTooltipText exists only from API 26, so on older devices the tooltip is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fab.setTooltipText(tooltip);
        }
    }

    /**
     * Creates the event repository for the given data provider and hands it to the command factory.
     *
     * @param dataProvider data provider or null
     */
    void initEventRepository(CalendarDataProvider dataProvider) {
        // The command factory receives the same repository, so its commands act on the data
        // provider that was just set.
        er = EventRepository.getInstance(dataProvider);
        commandFactory.setEventRepository((EventRepository) er);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Refreshes the button whenever a fragment attaches or fragments resume, so it follows the
        // screen being shown.
        updateFloatingActionButton();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        updateFloatingActionButton();
    }

    public void setCurrentFragmentId(int currentFragmentId) {
        this.currentFragmentId = currentFragmentId;
    }

    public void setGoogleCalendarEnabled(boolean enable) {
        // The setting is saved before the provider is switched, and exceptions from the provider
        // are only printed.
        settings.setUseGoogleCalendar(enable);
        try {
            googleCalendarProvider.setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAppointmentDetail(Appointment a) {
        // Keeps a second detail screen from stacking on top of one that is already open; the
        // create, day, month and year methods use the same guard.
        if (currentFragmentId == 17) {
            return;
        }
        Fragment f = new AppointmentDetailFragment();
        Bundle b = new Bundle();
        // The appointment travels serialized in the arguments. Id 17 is set directly instead of
        // through showFragmentWithId because the same bundle also carries the appointment.
        b.putSerializable("appointment", a);
        b.putInt("id", 17);
        f.setArguments(b);
        showFragment(f);
    }

    @Override
    public void showFloatingActionButton() {
        if (fab != null) {
            fab.z();
        }
    }

    public void showCreateAppointment() {
        // Passes an empty bundle, and the overload adds id 13 to whatever arguments it receives.
        showCreateAppointment(new Bundle());
    }

    @Override
    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public void showCreateAppointment(Bundle bundle) {
        if (currentFragmentId == 13) {
            return;
        }
        Fragment f = new CreateAppointmentFragment();
        // The caller's bundle is modified and becomes the fragment's arguments.
        bundle.putInt("id", 13);
        f.setArguments(bundle);
        showFragment(f);
    }

    @SuppressLint("CheckResult")
    public void showDayView() {
        if (currentFragmentId == 12) {
            return;
        }
        // The view choice is stored statically so that it outlives this activity instance.
        StaticValues.calendarView = StaticValues.CalendarView.DAY;
        showFragmentWithId(new CalendarDayFragment(), 12);
    }

    public void showEditAppointment(Appointment a) {
        // Unlike the detail screen, this has no guard, so every call pushes a new editor.
        Fragment f = new EditAppointmentFragment();
        Bundle b = new Bundle();
        b.putInt("id", 14);
        b.putSerializable("appointment", a);
        f.setArguments(b);
        showFragment(f);
    }

    @Override
    public FloatingActionButton getFloatingActionButton() {
        return fab;
    }

    void showFilter() {
        Bundle args = new Bundle();
        args.putInt("id", 18);
        Fragment filterFragment = new AppointmentFilterFragment();
        filterFragment.setArguments(args);
        showFragment(filterFragment);
    }

    @Override
    public void hideFloatingActionButton() {
        if (fab != null) {
            fab.o();
        }
    }

    @SuppressLint("CheckResult")
    public void showMonthView() {
        if (currentFragmentId == 11) {
            return;
        }
        StaticValues.calendarView = StaticValues.CalendarView.MONTH;
        showFragmentWithId(new CalendarMonthFragment(), 11);
    }

    void showSettings() {
        Bundle settingsBundle = new Bundle();
        Fragment settingsFragment = new SettingsFragment();
        settingsBundle.putInt("id", 19);
        settingsFragment.setArguments(settingsBundle);
        showFragment(settingsFragment);
    }

    void showToday() {
        // Only the year, month and day views can scroll to today. The fragment is looked up by its
        // id as a tag, and nothing happens if it is missing.
        switch (currentFragmentId) {
            case 10:
            case 11:
            case 12:

                BaseCalendarViewFragment f = (BaseCalendarViewFragment) getSupportFragmentManager()
                        .findFragmentByTag(String.valueOf(getCurrentFragmentId()));
                if (f != null) {
                    f.scrollToToday();
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void showYearView() {
        if (currentFragmentId == 10) {
            return;
        }
        StaticValues.calendarView = StaticValues.CalendarView.YEAR;
        showFragmentWithId(new YearViewPagerFragment(), 10);
    }

    @Override
    public void setFloatingActionButtonDrawable(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    // Abstract

    /**
     * Do stuff before setting the content view
     *
     * @param savedInstanceState state to react on
     */
    protected abstract void onInitActivity(Bundle savedInstanceState);

    /**
     * Method is invoked to create the data provider.
     *
     * @return the new data provider
     */
    protected abstract CalendarDataProvider createDataProvider();

    // Overrides

    /**
     * On a tap outside of a focused EditText the focus is cleared and the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records where the finger went down so the release can be classified as a tap or a
            // drag.
            ox = ev.getRawX();
            oy = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A release more than 10 pixels from the press on either axis counts as a drag and is
            // passed on untouched. For example, down at (100, 200) and up at (105, 208) is a tap,
            // but up at (115, 200) is not.
            if (Math.abs(ev.getRawX() - ox) > 10 || Math.abs(ev.getRawY() - oy) > 10) {
                return super.dispatchTouchEvent(ev);
            }
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                Rect outRect = new Rect();
                currentFocus.getGlobalVisibleRect(outRect);
                // Only taps outside the focused field's on-screen rectangle clear focus; raw
                // coordinates are compared with the global visible rectangle.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    currentFocus.clearFocus();
                    // Hiding waits 50 ms so the tap can move focus first, and hideKeyboard then
                    // checks the focus again.
                    new Handler().postDelayed(this::hideKeyboard, 50);
                }
            }
        }
        // The event is always passed to the normal dispatch; this method never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public void onBackPressed() {
        try {
            // Treats the last fragment held by the fragment manager as the current one.
            Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            // On the year view, back closes the activity and sets the static view to YEAR, so the
            // next onCreate opens the year view again.
            if (((int) currentFragment.getArguments().get("id")) == 10) {

                StaticValues.calendarView = StaticValues.CalendarView.YEAR;
                finish();

            } else if (currentFragment instanceof CreateAppointmentFragment) {

                ((CreateAppointmentFragment) currentFragment).handleBackPressed();

            } else if (currentFragment instanceof EditAppointmentFragment) {

                ((EditAppointmentFragment) currentFragment).handleBackPressed();

            } else {

                super.onBackPressed();

            }
        } catch (NullPointerException e) {
            // A fragment with no arguments or no "id" entry throws here and falls back to the
            // default back handling.
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(logTag, "onConfigurationChanged: ");
        // StaticValues.configurationChanging is true only while this method runs, and onDestroy
        // checks it to decide whether to skip the full teardown.
        StaticValues.configurationChanging = true;
        super.onConfigurationChanged(newConfig);
        // Only the year, month and day views are rebuilt through recreate; other screens stay as
        // they are.
        switch (currentFragmentId) {
            case 10:
            case 11:
            case 12:

                recreate();
                break;
        }
        StaticValues.configurationChanging = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before any field below is assigned, so subclass setup
        // cannot use the provider, the factory or the button yet.
        onInitActivity(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        // Initialize the AndroidThreeTen library
        AndroidThreeTen.init(this);

        // on first start: store the start time
        if (startTime == 0) {
            // startTime is an instance field, so every new instance, including one made by
            // recreate, records its own time here.
            startTime = Calendar.getInstance()
                    .getTimeInMillis();
        }

        googleCalendarProvider = new GoogleCalendarProvider(this);
        settings = new CalendarSettings(getApplicationContext());
        // initEventRepository below then hands the factory the repository built from
        // createDataProvider.
        commandFactory = new CommandFactory(googleCalendarProvider, getApplicationContext(), settings, er);
        fab = findViewById(R.id.fab);
        // this instance receives the calendar callbacks
        setCalendarAdapter(this);
        initEventRepository(createDataProvider());
        // The stack helper must exist before showYearView and initialize push fragments.
        fragmentStackHelper = new FragmentStackHelper(getSupportFragmentManager(), R.id.fragmentContainer);
        AtomicBoolean configHasChanged = new AtomicBoolean();
        if (savedInstanceState == null) {
            // initial
            configHasChanged.set(false);
        } else {
            // activity has been rotated since saving
            configHasChanged.set(savedInstanceState
                                         .getBoolean(
                                                 "rotated",
                                                 false));
        }

        // Only the year view is pushed here; the other screens depend on initialize and
        // currentFragmentId.
        if (StaticValues.calendarView == StaticValues.CalendarView.YEAR) {
            showYearView();
        }
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        initFloatingActionButton();
        observeFragmentManager(getSupportFragmentManager());

        // Runs last because it needs the provider, the adapter and the stack helper set above.
        initialize();
    }

    @Override
    protected void onDestroy() {
        // The full teardown runs only when destruction is not part of configuration handling. It
        // clears the adapter, the shared bitmap cache, the fragment stack and the command factory.
        // The provider's initialization is disposed in either case; a new instance subscribes anew.
        disposable.dispose();
        er.release();
        if (!StaticValues.configurationChanging) {
            initEventRepository(null);
            setCalendarAdapter(null);
            releaseResources();
            commandFactory.clear();
            commandFactory = null;
            googleCalendarProvider = null;
            settings = null;
            er.release();
            er = null;
            fragmentStackHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Marks the item as checked before dispatching, and the return value always comes from the
        // base class.
        item.setChecked(true);
        int id = item.getItemId();

        if (id == R.id.scCal_action_today) {
            showToday();
        } else if (id == R.id.scCal_action_filter) {
            showFilter();
        } else if (id == R.id.scCal_action_done) {
            onDoneSelected();
        } else if (id == R.id.scCal_action_edit) {
            // The edit action expects the detail fragment tagged "17" to be present.
            showEditAppointment(((AppointmentDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("17")).getAppointment());
        } else if (id == android.R.id.home) {
            // The toolbar's home arrow uses the same logic as the back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // calendar permission granted
                    onPermissionsGranted();
                }
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // mark the state as rotated for the recreation
        outState.putBoolean("rotated", true);
        // onCreate reads this flag back, and a fresh start has no bundle, so it counts as not
        // rotated.
        super.onSaveInstanceState(outState);
    }

}
