package de.weldetia.zennolin.room.encrypted

import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.users.db.UserPublicKey

/**
 * A user with the public key the logged-in user has verified for them, null while none is.
 */
class VerifiedUser(private val roomUser: User_Room, private val verifiedKey: UserPublicKey?) {

    fun getRoomUser(): User_Room = roomUser

    fun getVerifiedKey(): UserPublicKey? = verifiedKey
}
