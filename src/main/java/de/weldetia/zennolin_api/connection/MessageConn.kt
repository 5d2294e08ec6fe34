package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.User

/**
 * The message calls of the API.
 */
class MessageConn : BaseConn() {
    companion object {
        /** The members of a conversation's JSON ("members", user objects); empty when absent. */
        @JvmStatic
        fun parseMembers(conversation: ServerJsonObject): List<User> =
            conversation.optArrayList("members", User::class.java)
    }
}
