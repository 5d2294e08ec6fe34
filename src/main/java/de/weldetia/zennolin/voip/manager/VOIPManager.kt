package de.weldetia.zennolin.voip.manager

import android.content.Context
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.voip.model.CallEvents
import de.weldetia.zennolin.voip.service.VoIPService
import de.weldetia.zennolin_api.connection.CallConn
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.socket.object_changed.CallChanged
import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallTarget
import de.weldetia.zennolin_api.model.voip.CallType
import de.weldetia.zennolin_api.model.voip.RTCSignal
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.ownUserId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The calls of this device. An outgoing call opens in the call service (VoIPService), whose model
 * then starts it at the server; the call the server gave is kept as [currentCall]. A call that
 * another member starts (socket: object_changed "call" / "started") opens the call service too.
 * The call's signals (socket: "rtc_signal") go to the running call's [CallEvents]; those that come
 * before its model is up are kept and handed over then.
 */
class VOIPManager private constructor() : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {

    private val conn = CallConn()

    /** The call of this device, or null before the server gave one. */
    @Volatile
    var currentCall: Call? = null
        private set

    private var callEvents: CallEvents? = null
    private val pendingSignals = ArrayList<RTCSignal>()
    private var starting: Job? = null

    init {
        Socket.register(this)
    }

    /** Opens the call screen for an outgoing call (video or audio) in [chat]. */
    fun startCall(context: Context, chat: BaseChat, videoCall: Boolean) {
        VoIPService.start(context, chat, videoCall, null)
    }

    /**
     * Asks the server to start a call in [chat] (video or audio) in the background; a channel is
     * called as a channel, any other chat as a conversation. The call goes to the running call's
     * model; a refusal ends it there. Nothing while a start is under way.
     */
    @Synchronized
    fun startCall(videoCall: Boolean, chat: BaseChat) {
        if (starting?.isActive == true) return
        currentCall = null
        starting = launch {
            val target = if (chat.getChatType() == ChatType.CHANNEL) CallTarget.CHANNEL else CallTarget.CONVERSATION
            val type = if (videoCall) CallType.VIDEO else CallType.AUDIO
            when (val response = conn.startCall(target, chat.id, type)) {
                is ApiSuccessResponse -> synchronized(this@VOIPManager) {
                    currentCall = response.body
                    callEvents?.onCallAttached(response.body)
                }
                is ApiErrorResponse -> {
                    response.error.logError()
                    callEvents?.onError()
                }
            }
        }
    }

    fun acceptCall(callId: Long): Job = launch { conn.acceptCall(callId).logFailure() }

    fun declineCall(callId: Long): Job = launch { conn.declineCall(callId).logFailure() }

    fun endCall(callId: Long): Job = launch { conn.endCall(callId).logFailure() }

    private fun ApiResponse<*>.logFailure() = (this as? ApiErrorResponse<*>)?.error.logError()

    /**
     * The running call's model ([events], of the call [callId] when known) receives the signals
     * from now on, the kept ones of its call first; null when the call has ended.
     */
    @Synchronized
    fun attach(events: CallEvents?, callId: Long?) {
        callEvents = events
        if (events == null) {
            currentCall = null
        } else {
            currentCall?.let { events.onCallAttached(it) }
            pendingSignals.filter { it.callId == callId }.forEach { dispatch(events, it) }
        }
        pendingSignals.clear()
    }

    /** Another member started a call in a chat of this user: it rings here, unless a call runs. */
    @Subscribe
    fun onCallChanged(changed: CallChanged) {
        val call = changed.call
        if (changed.event != CallChanged.Event.STARTED || call.caller?.id == ownUserId()) return
        synchronized(this) {
            if (callEvents != null) return
            currentCall = call
        }
        val chatType = if (call.target == CallTarget.CHANNEL) ChatType.CHANNEL else ChatType.CONVERSATION
        ChatDataManager.getChat(call.targetId, chatType) { chat ->
            chat?.let { VoIPService.start(App.requireContext(), it, call.type == CallType.VIDEO, call) }
        }
    }

    @Subscribe
    fun onSignal(signal: RTCSignal) {
        val events = synchronized(this) {
            callEvents ?: return run { pendingSignals.add(signal) }
        }
        dispatch(events, signal)
    }

    private fun dispatch(events: CallEvents, signal: RTCSignal) = when (signal.type) {
        RTCSignal.Type.OFFER -> events.onOfferSignal(signal)
        RTCSignal.Type.ANSWER -> events.onAnswerSignal(signal)
        RTCSignal.Type.ANSWER_RECEIVED -> events.onAnswerReceived(signal)
        RTCSignal.Type.CANDIDATE -> events.onCandidateSignal(signal)
        RTCSignal.Type.CANDIDATE_RECEIVED -> events.onCandidateReceived(signal)
        RTCSignal.Type.RINGING -> events.onRingingSignal(signal)
        RTCSignal.Type.BUSY -> events.onBusySignal(signal)
        RTCSignal.Type.ACCEPT -> events.onAcceptSignal(signal)
        RTCSignal.Type.DECLINE -> events.onDeclineSignal(signal)
        RTCSignal.Type.QUIT -> events.onQuitSignal(signal)
        RTCSignal.Type.UNKNOWN -> Unit
    }

    companion object {
        private val instance = VOIPManager()

        @JvmStatic
        fun getInstance(): VOIPManager = instance
    }
}
