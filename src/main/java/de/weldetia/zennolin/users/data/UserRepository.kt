package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.model.user.IUserInfo

/**
 * The users the app knows, by id, as the server last sent them.
 */
object UserRepository {

    private val users = HashMap<Long, IUserInfo>()

    @Synchronized
    fun saveUsers(vararg users: IUserInfo) {
        users.forEach { this.users[it.id.toLong()] = it }
    }
}
