package de.weldetia.zennolin.model.sharing.targets

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser

/**
 * The users a share object goes to; the object hands [listener] the chats with them and the
 * messages to send there (null when nothing was made), the errors and how many failed.
 */
class ContactMessageTarget(val users: Collection<IUser>, private val listener: ResultListener) {

    class Result(val chats: List<BaseChat>, val messages: List<UIMessage>, val userCancelled: Boolean)

    fun interface ResultListener {
        fun onResult(result: Result?, errors: List<Error>, totalSendFails: Int)
    }

    fun onResult(result: Result?, errors: List<Error>, totalSendFails: Int) =
        listener.onResult(result, errors, totalSendFails)
}
