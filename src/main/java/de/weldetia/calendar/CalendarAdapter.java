package de.weldetia.calendar;

/**
 * Callbacks of the calendar to its host.
 */
public interface CalendarAdapter {

    /**
     * The activity calls this when the calendar provider reports a missing permission.
     */
    void requestCalendarPermissions();

    void onCalendarReady();

    void onEventsChanged();

    void onViewChanged();
}
