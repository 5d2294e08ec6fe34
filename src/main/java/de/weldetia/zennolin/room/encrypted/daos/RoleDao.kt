/*
 * Inserts role rows through Room in one suspend call; a duplicate aborts it.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import de.weldetia.zennolin.room.encrypted.entities.Role_Room

@Dao
interface RoleDao {

    @Insert
    suspend fun insert(vararg roles: Role_Room)
}
