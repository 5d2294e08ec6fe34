/*
 * Room DAO over the INVITATIONS table whose observe methods return LiveData that Room re-runs when
 * the table changes. Deletes go by event id or by invitation ids.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room

@Dao
interface InvitationDao : BaseDao<Invitation_Room> {

    @Query("DELETE FROM INVITATIONS WHERE EVENTID = :id")
    fun deleteByEventId(id: Long)

    @Query("SELECT * FROM INVITATIONS")
    fun observeAllInvitations(): LiveData<List<Invitation_Room>?>

    @Query("SELECT * FROM INVITATIONS WHERE ID = :id")
    fun observeInvitation(id: Long): LiveData<Invitation_Room?>

    @Query("SELECT * FROM INVITATIONS WHERE ID IN (:ids)")
    fun observeInvitationsByIds(vararg ids: Long): LiveData<List<Invitation_Room>?>

    @Query("DELETE FROM INVITATIONS WHERE ID in (:ids)")
    suspend fun deleteInvitationsByIds(ids: LongArray)

    /**
     * Parameters bind by name, so callers pass the invitee first and the event id second: (12,
     * 300) looks up event 300 for invitee 12.
     */
    @Query("SELECT * FROM INVITATIONS WHERE EVENTID = :id AND invitee_userID = :inviteeID")
    fun observeInvitationByEventAndInvitee(inviteeID: Long, id: Long): LiveData<Invitation_Room?>

    @Query("SELECT * FROM INVITATIONS WHERE EVENTID = :id")
    fun observeInvitationsByEventId(id: Long): LiveData<List<Invitation_Room>?>

    /**
     * Runs the same query as observeInvitationsByIds.
     */
    @Query("SELECT * FROM INVITATIONS WHERE ID IN (:ids)")
    fun observeInvitationsByIdArray(vararg ids: Long): LiveData<List<Invitation_Room>?>
}
