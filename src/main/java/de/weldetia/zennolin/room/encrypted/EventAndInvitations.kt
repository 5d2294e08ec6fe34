package de.weldetia.zennolin.room.encrypted

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room

/** An event with its invitations (users and channels). */
data class EventAndInvitations(
    @Embedded val event: Event_Room,
    @Relation(parentColumn = "id", entityColumn = "EVENTID") val invitations: List<Invitation_Room>,
)
