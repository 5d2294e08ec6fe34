package de.weldetia.zennolin.utils

import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin_api.model.enums.UserSorting
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.zennolin.messenger.settings.Settings

/**
 * Sorting of user lists: the server's sort keys for the settings, and the same order in the app.
 */
object SortUtils {

    @JvmStatic
    fun getUserSorting(sortBy: SortBy, sortOrder: SortOrder): UserSorting = when (sortBy) {
        SortBy.FIRST_NAME -> if (sortOrder == SortOrder.ASCENDING) UserSorting.FIRST_NAME_ASC else UserSorting.FIRST_NAME_DESC
        SortBy.LAST_NAME -> if (sortOrder == SortOrder.ASCENDING) UserSorting.LAST_NAME_ASC else UserSorting.LAST_NAME_DESC
    }

    /** The other name in the same direction, for users whose sorting names are equal. */
    @JvmStatic
    fun getSecondarySorting(sorting: UserSorting): UserSorting? = when (sorting) {
        UserSorting.FIRST_NAME_ASC -> UserSorting.LAST_NAME_ASC
        UserSorting.FIRST_NAME_DESC -> UserSorting.LAST_NAME_DESC
        UserSorting.LAST_NAME_ASC -> UserSorting.FIRST_NAME_ASC
        UserSorting.LAST_NAME_DESC -> UserSorting.FIRST_NAME_DESC
    }

    /**
     * Compares by the name of [sortBy], then the other name, ignoring case, in [sortOrder]; users
     * with equal names by id. A missing user sorts last.
     */
    @JvmStatic
    fun compareUsers(user1: IUser?, user2: IUser?, sortBy: SortBy, sortOrder: SortOrder): Int {
        if (user1 == null || user2 == null) return compareValues(user1 == null, user2 == null)
        val (primary1, primary2) = if (sortBy == SortBy.LAST_NAME) user1.lastName to user2.lastName else user1.firstName to user2.firstName
        val (secondary1, secondary2) = if (sortBy == SortBy.LAST_NAME) user1.firstName to user2.firstName else user1.lastName to user2.lastName
        val names = primary1.compareTo(primary2, ignoreCase = true).takeIf { it != 0 }
            ?: secondary1.compareTo(secondary2, ignoreCase = true)
        val byName = names.let { if (sortOrder == SortOrder.DESCENDING) -it else it }
        return if (byName != 0) byName else user1.id.compareTo(user2.id)
    }

    /** [compareUsers] for the users of event rows, in the order the account's settings give. */
    @JvmStatic
    fun compareUsers(user1: BaseUserLite, user2: BaseUserLite): Int =
        compareUsers(user1.id, user1.firstName, user1.lastName, user2.id, user2.firstName, user2.lastName)

    /** [compareUsers] for users given by id and names. */
    @JvmStatic
    fun compareUsers(id1: Long, firstName1: String, lastName1: String, id2: Long, firstName2: String, lastName2: String): Int {
        val settings = Settings.get().accountSettings()
        val byLastName = settings.sortBy == SortBy.LAST_NAME
        val names = (if (byLastName) lastName1.compareTo(lastName2, true) else firstName1.compareTo(firstName2, true))
            .takeIf { it != 0 } ?: (if (byLastName) firstName1.compareTo(firstName2, true) else lastName1.compareTo(lastName2, true))
        val byName = if (Settings.get().uiSettings.sortOrder == SortOrder.DESCENDING) -names else names
        return if (byName != 0) byName else id1.compareTo(id2)
    }

    /** Chats by name, ignoring case, then by id. */
    @JvmStatic
    fun compareChats(chat1: ChatLite, chat2: ChatLite): Int =
        chat1.name.compareTo(chat2.name, ignoreCase = true).takeIf { it != 0 } ?: chat1.id.compareTo(chat2.id)
}
