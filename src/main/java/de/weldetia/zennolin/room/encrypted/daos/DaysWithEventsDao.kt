/*
 * Room DAO for the DAYS_WITH_EVENTS table, adding reads and a range delete to the inherited
 * BaseDao operations.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface DaysWithEventsDao : BaseDao<DaysWithEvents_Room> {

    @Query("SELECT * FROM DAYS_WITH_EVENTS")
    fun getAllDays(): LiveData<List<DaysWithEvents_Room>>

    /**
     * BETWEEN includes both bounds, so days equal to start or end are returned.
     */
    @Query("SELECT * FROM DAYS_WITH_EVENTS WHERE day BETWEEN :start AND :end ")
    fun getDaysBetween(start: Long, end: Long): Flow<List<DaysWithEvents_Room>>

    /**
     * Room expands the vararg into one placeholder per value. Days listed in it survive the delete
     * even when they fall inside the range.
     */
    @Query("DELETE FROM DAYS_WITH_EVENTS WHERE (day BETWEEN :start AND :end) AND day NOT IN (:days)")
    fun deleteDaysBetweenExcept(start: Long, end: Long, vararg days: Long)
}
