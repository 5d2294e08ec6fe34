/*
 * Declares Room queries over the Companies table. They cover a name-sorted observable list, a
 * lookup by id, a replacing bulk insert, and deletes by an id set inside or outside a given
 * collection. replaceAll chains two of these, deleteBesides and then insertAll.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface CompanyDao {

    @Query("SELECT * FROM Companies ORDER BY name")
    fun observeCompanies(): Flow<List<Company_Room>>

    @Query("SELECT * FROM Companies WHERE id = :companyId")
    suspend fun loadCompany(companyId: Long): Company_Room?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(companies: Collection<Company_Room>)

    @Query("DELETE FROM Companies WHERE id IN (:companyIds)")
    suspend fun deleteByIds(companyIds: Collection<Long>)

    @Query("DELETE FROM Companies WHERE id NOT IN (:companyIds)")
    suspend fun deleteBesides(companyIds: Collection<Long>)

    /**
     * The companies become exactly [companies], in one transaction.
     */
    @Transaction
    suspend fun replaceAll(companies: Collection<Company_Room>) {
        // Deleting first and then inserting with REPLACE overwrites the kept rows. An empty
        // collection empties the table, because NOT IN () matches every row.
        deleteBesides(companies.map { it.id })
        insertAll(companies)
    }
}
