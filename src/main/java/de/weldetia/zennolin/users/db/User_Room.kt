package de.weldetia.zennolin.users.db

import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User

/**
 * A user as the contact screens keep it: a copy of the user the list or the server gave.
 */
class User_Room(user: IUser) : User(user) {

    companion object {
        @JvmStatic
        fun from(user: IUser?): User_Room? = user?.let { User_Room(it) }
    }
}
