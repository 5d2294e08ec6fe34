/*
 * Declares the data source the calendar reads from and writes to: the current user and icon, user
 * and channel lookups, events in a time range, creating, updating and deleting events, reply
 * status, the default calendar, organisations and permission checks. Most operations return
 * nothing and report through a callback, so an implementation can answer asynchronously.
 */
package de.weldetia.calendar;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.permissions.Permission;

import java.util.List;

public interface CalendarDataProvider {

    long getCurrentUserId();

    void getCurrentUser(ResultCallback<SCUser> callback);

    Drawable getIcon();

    <T> void loadUsers(List<Long> userIds,@NonNull Class<T> dataClass,@Nullable String queryValue, SerializableResultCallback<List<SCUser>, T> callback);

    <T> void loadChannels(List<Long> channelIds, @NonNull Class<T> dataClass,@Nullable String queryValue,SerializableResultCallback<List<SCChannel>, T> callback);

    void loadEvents(long begin, long end, ResultCallback<List<SCEvent>> callback);

    void createEvent(SCEvent event, ResultCallback<SCEvent> callback);

    void updateEvent(SCEvent event,  ResultCallback<SCEvent> callback);

    /**
     * Takes an array of event ids and reports a single Boolean for the whole batch.
     */
    void deleteEvents(long[] id, ResultCallback<Boolean> callback);

    void getDefaultCalendarId(ResultCallback<Long> callback);

    boolean hasPermission(Permission permission);

    void setRespondStatus(long eventId, long userId, SCRespondStatus status, ResultCallback<SCEvent> callback);

    void loadOrganisations(ResultCallback<List<SCOrganisation>> callback);
}
