package de.weldetia.zennolin.api_manager

import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData

/** The message calls of the API for the screens, answered through [BaseCallbacks]. */
object MessageManager {

    /** Archives the conversation of [data] at the server; [listener] hears whether it was done. */
    @JvmStatic
    fun archiveConversation(data: ArchiveConversationData, listener: BaseCallbacks.SimpleListener) {
        ConnectionUtils.getInstance().getMessageConnection().archiveConversation(data,
            { success -> if (success) listener.onSuccess() else listener.onError() }, { listener.onError() })
    }
}
