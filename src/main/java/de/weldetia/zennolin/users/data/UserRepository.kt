package de.weldetia.zennolin.users.data

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.User
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.Flow

/**
 * The users the app knows, by id, as the server last sent them.
 */
object UserRepository {

    private val users = HashMap<Long, IUser>()

    /** The message was reported and its sender [userId] ([user], where the app knows it) blocked. */
    class ReportMessageAndBlockUserEvent(val userId: Long, val user: IUser?)

    /** The user [userId] ([user], where the app knows it) was blocked. */
    class UserBlockedEvent(val userId: Long, val user: IUser?)

    /** The bus the user lists and screens register on for user events. */
    @JvmStatic
    val eventBus = EventBus()

    @Synchronized
    fun saveUsers(vararg users: IUserInfo) {
        users.forEach { this.users[it.id.toLong()] = it }
    }

    /** Keeps the users a listing gave; none: nothing changes. */
    @JvmStatic
    @Synchronized
    fun updateUsers(users: Collection<IUser>?) {
        users?.forEach { this.users[it.id.toLong()] = it }
    }

    @JvmStatic
    fun updateUser(user: IUser) = updateUsers(listOf(user))

    /** The kept user of [userId], else null. */
    @Synchronized
    fun getUser(userId: Long): IUser? = users[userId]

    /** A user deleted at [time], shown under the name deleted users have. */
    fun createDeletedUser(time: APIDate?): IUser = User().apply {
        firstName = App.requireContext().getString(R.string.deleted_user)
        lastName = ""
        deleted = time
    }

    /** Fetches the logged-in user from the server and keeps it. */
    fun fetchOwnUser(): Flow<Resource<IUserInfo>> = ConfirmationNetworkBoundResource.create(
        confirmationHandler = { user: IUserInfo ->
            user.also { saveUsers(it) }.also { it.userSettings?.let(Settings.getInstance().userSettings()::storeServerSettings) }
        },
        networkCall = { ConnectionUtils.getInstance().getUserConn().getOwnUser() }
    )
}
