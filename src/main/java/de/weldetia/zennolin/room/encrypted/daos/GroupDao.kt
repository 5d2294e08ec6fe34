/*
 * Room inserts the given group rows in one suspend call; a duplicate key aborts it.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import de.weldetia.zennolin.room.encrypted.entities.Group_Room

@Dao
interface GroupDao {

    @Insert
    suspend fun insert(vararg groups: Group_Room)
}
