package de.weldetia.zennolin.voip.manager

import android.content.Context
import de.weldetia.zennolin_api.connection.CallConn
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallTarget
import de.weldetia.zennolin_api.model.voip.CallType
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The calls of this device: starts a call in a chat through the server and keeps the call the
 * server gave as [currentCall]. The media (WebRTC, audio, camera) runs in the call service, not here.
 */
class VOIPManager private constructor() : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {

    private val conn = CallConn()

    /** The call this device started last, or null before the server gave one. */
    @Volatile
    var currentCall: Call? = null
        private set

    /**
     * Asks the server to start a call in [chat] (video or audio) in the background; a channel is
     * called as a channel, any other chat as a conversation. A refusal is logged.
     */
    fun startCall(context: Context, chat: BaseChat, videoCall: Boolean): Job = launch {
        val target = if (chat.getChatType() == ChatType.CHANNEL) CallTarget.CHANNEL else CallTarget.CONVERSATION
        val type = if (videoCall) CallType.VIDEO else CallType.AUDIO
        when (val response = conn.startCall(target, chat.id, type)) {
            is ApiSuccessResponse -> currentCall = response.body
            is ApiErrorResponse -> response.error.logError()
        }
    }

    companion object {
        private val instance = VOIPManager()

        @JvmStatic
        fun getInstance(): VOIPManager = instance
    }
}
