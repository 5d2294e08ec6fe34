package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.events.Event
import de.zennolin.messenger.core.extensions.copyCalendar
import de.zennolin.messenger.core.extensions.toCalendar
import java.util.Calendar
import java.util.Date

/**
 * A calendar event as the EVENTS table keeps it. A repeating event is stored once, with the dates
 * of its first occurrence; [startCalendar] and [endCalendar] place it on another day.
 */
@Entity(tableName = "EVENTS")
data class Event_Room(
    @PrimaryKey val id: Long,
    val companyID: Long = -1,
    val ownerID: Long = -1,
    @ColumnInfo(name = "modifiedByID") val modifiedById: Long? = null,
    val type: EventType = EventType.PERSONAL,
    val name: String = "",
    val description: String = "",
    val location: String? = null,
    val allDay: Boolean = false,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val repeat: EventRepeat = EventRepeat.NONE,
    val repeatEnd: Date? = null,
    val created: Date? = null,
    val createdDST: Boolean = false,
    val lastModified: Date? = null,
    val deleted: Boolean = false,
) {
    /** The user who created the event, as the server names it. */
    @Ignore
    var owner: BaseUserLite? = null

    /** The user who changed the event last. */
    @Ignore
    var editor: BaseUserLite? = null

    /** Whether an occurrence of the event touches the day of [day]. */
    fun occursOn(day: Calendar): Boolean {
        val start = startDate ?: return false
        val end = endDate ?: start
        val from = day.copyCalendar().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val to = from.copyCalendar().apply { add(Calendar.DAY_OF_MONTH, 1) }
        if (start.time < to.timeInMillis && end.time >= from.timeInMillis) return true
        if (repeatEnd != null && repeatEnd.time < from.timeInMillis || start.time >= to.timeInMillis) return false
        val length = end.time - start.time
        val dayLength = to.timeInMillis - from.timeInMillis
        val prior = from.copyCalendar()
        do {
            val occurrence = startCalendar(repeat, start, prior)
            if (occurrence != null && occurrence.timeInMillis >= start.time && occurrence.timeInMillis < to.timeInMillis &&
                occurrence.timeInMillis + length >= from.timeInMillis) return true
            prior.add(Calendar.DAY_OF_MONTH, -1)
        } while (prior.timeInMillis + dayLength + length >= from.timeInMillis && prior.timeInMillis + dayLength > start.time)
        return false
    }

    companion object {
        /**
         * The start of the occurrence of a [repeat]ing event (first start [startDate]) on the day of
         * [selected]; null for an event that doesn't repeat or has no occurrence that day.
         */
        @JvmStatic
        fun startCalendar(repeat: EventRepeat, startDate: Date, selected: Calendar): Calendar? {
            val first = startDate.toCalendar()
            val matches = when (repeat) {
                EventRepeat.DAILY -> true
                EventRepeat.WEEKLY -> first.get(Calendar.DAY_OF_WEEK) == selected.get(Calendar.DAY_OF_WEEK)
                EventRepeat.MONTHLY -> first.get(Calendar.DAY_OF_MONTH) == selected.get(Calendar.DAY_OF_MONTH)
                EventRepeat.YEARLY -> first.get(Calendar.MONTH) == selected.get(Calendar.MONTH) &&
                    first.get(Calendar.DAY_OF_MONTH) == selected.get(Calendar.DAY_OF_MONTH)
                else -> false
            }
            if (!matches) return null
            return selected.copyCalendar().apply {
                set(Calendar.HOUR_OF_DAY, first.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, first.get(Calendar.MINUTE))
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }

        /** The end of the occurrence that [startCalendar] gives: that start plus the event's length. */
        @JvmStatic
        fun endCalendar(repeat: EventRepeat, startDate: Date, endDate: Date, selected: Calendar): Calendar? =
            startCalendar(repeat, startDate, selected)?.apply { timeInMillis += endDate.time - startDate.time }

        /** The row of a server event. */
        @JvmStatic
        fun fromEvent(event: Event): Event_Room = Event_Room(
            id = event.id,
            companyID = event.companyId,
            ownerID = event.creatorId,
            modifiedById = event.modifier?.id,
            type = event.type,
            name = event.name,
            description = event.description,
            location = event.location,
            allDay = event.isAllday,
            startDate = event.start,
            endDate = event.end,
            repeat = event.repeat,
            repeatEnd = event.repeatEnd,
            created = event.created,
            createdDST = event.createdDst.toInt() == 1,
            lastModified = event.lastModified,
            deleted = event.deleted.toInt() == 1,
        ).apply {
            owner = event.creator?.let { UserLite(it.id, it.firstName ?: "", it.lastName ?: "", null, it.isDeleted()) }
            editor = event.modifier?.let { UserLite(it.id, it.firstName ?: "", it.lastName ?: "", null, it.isDeleted()) }
        }
    }
}
