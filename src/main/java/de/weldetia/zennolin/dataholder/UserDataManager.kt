package de.weldetia.zennolin.dataholder

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin_api.model.user.User
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the users of the account's company that the app has loaded (contacts, chat members), by
 * id, and signals changes of them on [eventBus].
 */
class UserDataManager private constructor() {

    private val users = ConcurrentHashMap<Long, User>()

    val eventBus = EventBus("users")

    /** Keeps the loaded [users], replacing older copies of the same ids, and tells the listeners. */
    fun updateUsers(users: Collection<User>?) {
        if (users.isNullOrEmpty()) return
        users.forEach { this.users[it.getIDPrimitive()] = it }
        eventBus.post(UsersUpdatedEvent(users.toList()))
    }

    /** The held users of those ids, in the order of [userIDs]; ids not held are left out. */
    fun getUsers(userIDs: Collection<Long>): List<User> = userIDs.mapNotNull { users[it] }

    /** Drops the held users. */
    fun clear() = users.clear()

    /** These users were loaded anew. */
    class UsersUpdatedEvent(val users: List<User>)

    companion object {
        private val instance = UserDataManager()

        @JvmStatic
        fun getInstance(): UserDataManager = instance
    }
}
