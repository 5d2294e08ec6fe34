/*
 * Inserts user status rows through Room in one suspend call; a duplicate key aborts it.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import de.weldetia.zennolin.room.encrypted.entities.UserStatus_Room

@Dao
interface UserStatusDao {

    @Insert
    suspend fun insert(vararg statuses: UserStatus_Room)
}
