package de.weldetia.zennolin.model.sharing.targets

import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Message

/**
 * The chats a share object goes to; the object hands [listener] the messages to send into them,
 * the errors met making them and how many failed.
 */
class ChatMessageTarget(val chats: Collection<BaseChat>, private val listener: ResultListener) {

    fun interface ResultListener {
        fun onResult(messages: List<Message>, errors: List<Error>, totalSendFails: Int)
    }

    fun onResult(messages: List<Message>, errors: List<Error>, totalSendFails: Int) =
        listener.onResult(messages, errors, totalSendFails)
}
