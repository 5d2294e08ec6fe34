/*
 * Reads and writes the EVENTS table through Room. Writes either overwrite every column by id or,
 * through updateIfNewer, skip repeating rows unless the incoming copy is newer. Reads return
 * LiveData or Flow streams, which re-emit when the observed tables change, or one nullable row.
 * Range queries are built as raw SQL, and their placeholder values are collected in the same order
 * as the SQL text, then passed to getEventsRaw.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import de.weldetia.zennolin.room.encrypted.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.zennolin.messenger.core.extensions.booleanToUnset
import de.zennolin.messenger.core.extensions.dayOfWeekIndex
import de.zennolin.messenger.core.extensions.positiveModInt
import de.zennolin.messenger.core.extensions.startOfDay
import de.zennolin.messenger.core.extensions.toDate
import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.Locale

/**
 * Interface for database access on Event related operations.
 */
@Dao
interface EventDao : BaseDao<Event_Room> {

    /**
     * Updates an event in the database.
     *
     * @param event Event to be updated.
     */
    suspend fun updateEventSuspend(event: Event_Room) {
        // Passes every column of the entity, so the matching row is fully overwritten, and an id
        // with no row changes nothing.
        updateFields(
            event.id, event.modifiedById, event.type, event.name, event.description,
            event.location, event.allDay, event.startDate, event.endDate, event.repeat,
            event.repeatEnd, event.created, event.createdDST, event.lastModified, event.deleted
        )
    }

    /**
     * Updates all fields of the event with the given id.
     */
    @Query(
        "UPDATE OR IGNORE EVENTS SET " +
        "modifiedByID = :modifiedBy, " +
        "type = :type, " +
        "name = :name, " +
        "description = :description," +
        "location = :location, " +
        "allDay = :allDay, " +
        "startDate = :startDate, " +
        "endDate = :endDate, " +
        "repeat = :repeat, " +
        "repeatEnd = :repeatEnd, " +
        "created = :created, " +
        "createdDST = :createdDST," +
        "lastModified = :lastModified, " +
        "deleted = :deleted WHERE id = :id"
    )
    /**
     * UPDATE OR IGNORE skips the row instead of failing when a constraint would break, so the
     * caller gets no sign of whether anything changed.
     */
    fun updateFields(
        id: Long, modifiedBy: Long?, type: EventType, name: String, description: String, location: String?,
        allDay: Boolean, startDate: Date?, endDate: Date?, repeat: EventRepeat, repeatEnd: Date?,
        created: Date?, createdDST: Boolean, lastModified: Date?, deleted: Boolean,
    )

    /**
     * Updates all fields, but does not overwrite newer entries of repeating events.
     */
    @Query(
        "UPDATE OR IGNORE EVENTS SET " +
        "modifiedByID = :modifiedBy, " +
        "type = :type, " +
        "name = :name, " +
        "description = :description," +
        "location = :location, " +
        "allDay = :allDay, " +
        "startDate = :startDate, " +
        "endDate = :endDate, " +
        "repeat = :repeat, " +
        "repeatEnd = :repeatEnd, " +
        "created = :created, " +
        "createdDST = :createdDST," +
        "lastModified = :lastModified, " +
        "deleted = :deleted WHERE id = :id AND " +
        "(UPPER(repeat) NOT IN ('DAILY', 'WEEKLY', 'MONTHLY', 'YEARLY') OR " +
        "startDate > :startDate AND lastModified = :lastModified OR " +
        "lastModified < :lastModified)"
    )
    /**
     * AND binds tighter than OR, so a row changes if it is not repeating, or if its stored start
     * is later than the incoming one at equal lastModified, or if the incoming lastModified is
     * newer. Example: a weekly row with start 2000 and lastModified 500 takes (1000, 500) but
     * keeps its values for (3000, 500) or (1000, 400).
     */
    fun updateIfNewerFields(
        id: Long, modifiedBy: Long?, type: EventType, name: String, description: String,
        location: String?, allDay: Boolean, startDate: Long, endDate: Long, repeat: EventRepeat,
        repeatEnd: Date?, created: Long, createdDST: Boolean, lastModified: Long, deleted: Boolean,
    )

    /**
     * Dates become epoch milliseconds and a missing date becomes -1, so a null lastModified never
     * passes the lastModified < :lastModified test against a stored non-negative value.
     */
    fun updateIfNewer(event: Event_Room) {
        updateIfNewerFields(
            event.id, event.modifiedById, event.type, event.name, event.description,
            event.location, event.allDay, event.startDate?.time ?: -1,
            event.endDate?.time ?: -1, event.repeat, event.repeatEnd,
            event.created?.time ?: -1, event.createdDST, event.lastModified?.time ?: -1,
            event.deleted
        )
    }

    @Transaction
    @Query("SELECT * FROM EVENTS")
    fun getAllEventsWithInvitations(): LiveData<List<EventAndInvitations>>

    @Query("SELECT * FROM EVENTS")
    fun getAllEvents(): LiveData<List<Event_Room>>

    @Transaction
    @Query("SELECT * FROM EVENTS WHERE ID = :eventID")
    fun getEventWithInvitations(eventID: Long): Flow<EventAndInvitations>

    @Query("SELECT * FROM EVENTS WHERE ID = :eventID")
    fun getEvent(eventID: Long): Flow<Event_Room>

    @Query("SELECT * FROM EVENTS WHERE ID IN (:ids)")
    @Transaction
    fun getEventsWithInvitationsByIds(vararg ids: Long): LiveData<List<EventAndInvitations>>

    /**
     * Room expands the vararg into one placeholder per id.
     */
    @Query("SELECT * FROM EVENTS WHERE ID IN (:ids)")
    fun observeEventsByIds(vararg ids: Long): Flow<List<Event_Room>>

    /**
     * Naming the relation class in observedEntities makes Room watch the tables behind it, not
     * only EVENTS.
     */
    @Transaction
    @RawQuery(observedEntities = [EventAndInvitations::class])
    fun getEventsWithInvitationsRaw(query: SupportSQLiteQuery): LiveData<List<EventAndInvitations>>

    /**
     * The Flow re-runs the caller's query whenever EVENTS changes; getEventsInRange relies on
     * this.
     */
    @RawQuery(observedEntities = [Event_Room::class])
    fun getEventsRaw(query: SupportSQLiteQuery): Flow<List<Event_Room>>

    /**
     * Blocking lookup that returns null when no row has this id; by default Room rejects such
     * calls on the main thread.
     */
    @Query("SELECT * FROM EVENTS WHERE ID = :eventID")
    fun getEventById(eventID: Long): Event_Room?

    @Query("DELETE FROM EVENTS WHERE ID LIKE :eventID")
    suspend fun delete(eventID: Long)

    @Query("DELETE FROM EVENTS WHERE ID IN (:eventIDs)")
    fun deleteEventsByIds(vararg eventIDs: Long)

    /**
     * Deletes rows whose own stored span overlaps the inclusive range, ignoring repeats. Example:
     * for start 100 and end 200, a row from 150 to 250 is deleted unless listed, and a row from
     * 210 to 300 is kept.
     */
    @Query("DELETE FROM EVENTS WHERE NOT (STARTDATE > :end OR ENDDATE < :start) AND ID NOT IN (:ids)")
    fun deleteEventsInRangeExcept(start: Long, end: Long, vararg ids: Long)

    /**
     * Returns events seen in [start, end], given in epoch milliseconds. These are rows whose span
     * overlaps the range, plus rows ending earlier whose repeat reaches into it, minus rows hidden
     * by the type filter. Any edit to the SQL must move the matching args.add call.
     */
    fun getEventsInRange(
        start: Long,
        end: Long,
        privateFilter: Boolean,
        hiddenCompanies: Collection<Long>,
        hiddenChannels: Collection<Long>,
    ): Flow<List<Event_Room>> {
        // Values for the placeholders of the outer WHERE in text order: end, start for the overlap
        // test, start for ENDDATE < ?, start for ? > ENDDATE, start for REPEATEND > ?, and start's
        // day in seconds (as 'unixepoch' reads it) for the date() test. The repeat and type
        // arguments are appended afterwards, matching where their SQL follows.
        val args = arrayListOf<Any?>(
            end, start, start, start, start, start.startOfDay / 1000
        )

        // Day starts go in seconds because 'unixepoch' reads seconds, while the SQL divides the
        // millisecond columns by 1000.
        val startDayTimestamp = start.startOfDay / 1000
        val endDayTimestamp = end.startOfDay / 1000

        // Weekday distance kept in 0..6. Example: from weekday index 1 to 3 gives 2.
        val daysAsWky =
            (toDate(end).dayOfWeekIndex - toDate(start).dayOfWeekIndex).positiveModInt(7)

        // The CASE gives 1 when the row's repeat pattern reaches the range and 0 otherwise,
        // through ELSE 0.
        val eventsInRepeatQuery = StringBuilder("CASE REPEAT ")
        EventRepeat.values().forEach { repeat ->
            val repeatQuery = StringBuilder()
            repeatQuery.append("WHEN '")
            repeatQuery.append(repeat.key.uppercase(Locale.getDefault()))
            repeatQuery.append("' THEN ")
            if (repeat == EventRepeat.DAILY) {
                repeatQuery.append("1 ")
            } else {
                var replacementIndex: String? = null
                // return@forEach leaves the lambda before the append at its end, so the partly
                // built WHEN text for other repeat values is dropped.
                when (repeat) {
                    EventRepeat.WEEKLY -> replacementIndex = "w"
                    EventRepeat.MONTHLY -> replacementIndex = "d"
                    // In strftime, %w is the weekday 0-6, %d the padded day of month and %m%d a
                    // key such as 0315, so text comparison of these keys follows calendar order.
                    EventRepeat.YEARLY -> replacementIndex = "m%d"
                    // Other repeat types get no WHEN clause
                    else -> return@forEach
                }

                replacementIndex = "%$replacementIndex"
                // SQLite's % keeps the sign of the left operand, hence the +7 and second % 7. The
                // first test asks whether the event's weekday falls within daysAsWky days after
                // the search start. The second asks whether an occurrence begun earlier still runs
                // then. Example: search from weekday 1 to 3, event from 5 to 1. The first gives 4
                // > 2; the second gives (1-5) → 3 <= 3, which holds.
                if (repeat == EventRepeat.WEEKLY) {
                    // Weekly events whose day of week lies in the search interval or whose duration covers its start
                    repeatQuery.append("(((strftime('")
                        .append(replacementIndex)
                        .append("', STARTDATE/1000, 'unixepoch', 'localtime') - strftime('")
                        .append(replacementIndex)
                        .append("', ?, 'unixepoch', 'localtime')) % 7) + 7 ) % 7") // first (event start - search start) % 7
                        .append("<= ? ") // second daysAsWky
                        .append("OR (((strftime('")
                        .append(replacementIndex)
                        .append("', ?, 'unixepoch', 'localtime') - strftime('")
                        .append(replacementIndex)
                        .append("', STARTDATE/1000, 'unixepoch', 'localtime')) % 7) + 7 ) % 7") // third (search start - event start) % 7
                        .append("<= (((strftime('")
                        .append(replacementIndex)
                        .append("', ENDDATE/1000, 'unixepoch', 'localtime') - strftime('")
                        .append(replacementIndex)
                        .append("', STARTDATE/1000, 'unixepoch', 'localtime')) % 7) + 7 ) % 7 ") // fourth (endDateTs - startDateTs) % 7

                    args.add(startDayTimestamp) // first
                    args.add(daysAsWky) // second
                    args.add(startDayTimestamp) // third
                } else {
                    // This is the outer overlap test applied to day keys. Example: a monthly event
                    // on days 10-12 and a search over days 11-20; neither "10" > "20" nor "12" <
                    // "11" holds, so it matches.
                    repeatQuery.append("NOT (strftime('")
                        .append(replacementIndex)
                        .append("', STARTDATE/1000, 'unixepoch', 'localtime') > strftime('")
                        .append(replacementIndex)
                        .append("', ?, 'unixepoch', 'localtime')") // first
                        .append(" OR strftime('")
                        .append(replacementIndex)
                        .append("', ENDDATE/1000, 'unixepoch', 'localtime') < strftime('")
                        .append(replacementIndex)
                        .append("', ?, 'unixepoch', 'localtime')) ")// second

                    // The end day bounds the first comparison, the start day the second one.
                    args.add(endDayTimestamp) // first
                    args.add(startDayTimestamp)
                }
            }

            eventsInRepeatQuery.append(repeatQuery)
        }

        eventsInRepeatQuery.append("ELSE 0 END")

        val personalAndHiddenGroupChatsFilter = StringBuilder("(")
        personalAndHiddenGroupChatsFilter.append("CASE TYPE ")
        personalAndHiddenGroupChatsFilter.append("WHEN 'PERSONAL' THEN ? ") // first
        // This value is bound after all repeat arguments because the filter SQL follows the CASE.
        args.add(privateFilter.booleanToUnset())

        // Ids are written into the SQL text joined with ", ". With none hidden, the WHEN is left
        // out and company events fall to ELSE 1.
        if (hiddenCompanies.isNotEmpty()) {
            personalAndHiddenGroupChatsFilter.append("WHEN 'COMPANY' THEN companyID NOT IN (")
                .append(hiddenCompanies.joinToString())
                .append(") ")
        }

        if (hiddenChannels.isNotEmpty()) {
            // A channel event stays only if some invitation names a channel outside the hidden
            // set; one without invitations is dropped.
            personalAndHiddenGroupChatsFilter.append("WHEN 'CHANNEL' THEN EXISTS (SELECT channel_channelID c FROM INVITATIONS WHERE EVENTID = EVENTS.ID AND c NOT IN (")
                .append(hiddenChannels.joinToString())
                .append("))")
        }

        // Types with no WHEN branch are kept.
        personalAndHiddenGroupChatsFilter.append("ELSE 1 END)")

        // A row passes if it overlaps the range. Otherwise it must end before start and have
        // either no repeat end or a repeat end after start whose time is later than the event
        // start's or whose date is after the search's start day. The repeat CASE must also give 1.
        // The visibility filter applies to both.
        val query = SimpleSQLiteQuery(
            "SELECT * FROM EVENTS" +
            " WHERE (" +
            "NOT (STARTDATE > ? OR ENDDATE < ?)" +  // Non repeating events in search date range
            " OR (ENDDATE < ? AND (REPEATEND IS NULL AND ? > ENDDATE" + // Events ending before the search range that still repeat
            " OR (REPEATEND > ? AND (time(REPEATEND/1000, 'unixepoch', 'localtime') > time(STARTDATE/1000, 'unixepoch', 'localtime') OR date(REPEATEND/1000, 'unixepoch', 'localtime') > date(?, 'unixepoch', 'localtime') )))" +
            "AND $eventsInRepeatQuery)) AND $personalAndHiddenGroupChatsFilter",
            args.toTypedArray()
        )
        return getEventsRaw(query)
    }

}
