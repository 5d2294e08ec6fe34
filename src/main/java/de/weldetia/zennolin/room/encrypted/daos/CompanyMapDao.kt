/*
 * Room DAO whose one suspending call inserts any number of company map rows.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room

@Dao
interface CompanyMapDao {

    @Insert
    suspend fun insert(vararg companyMaps: CompanyMap_Room)
}
