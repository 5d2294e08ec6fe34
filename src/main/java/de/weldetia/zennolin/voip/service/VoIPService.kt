/*
 * Holds one call from start to end. onStartCommand builds a CallViewModel from the intent's chat
 * and optional server call, attaches it to VOIPManager, resumes it and opens CallActivity. The
 * call screen binds through LocalBinder and reaches the call only through the callbacks object;
 * its model-facing calls do nothing while no model is held. The model reports each status back to
 * onCallStatusChanged. Once the call has ended, the manager is detached, the screen closed and the
 * service stopped, and onDestroy then releases the model.
 */
package de.weldetia.zennolin.voip.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.voip.logger.VoIPLogger
import de.weldetia.zennolin.voip.manager.VOIPManager
import de.weldetia.zennolin.voip.model.ActionHandler
import de.weldetia.zennolin.voip.model.CallDirection
import de.weldetia.zennolin.voip.model.CallStatusListener
import de.weldetia.zennolin.voip.model.CallViewModel
import de.weldetia.zennolin.voip.model.VideoRendererProvider
import de.weldetia.zennolin.voip.ui.activity.CallActivity
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallStatus

/**
 * Runs one call at a time: holds its model (CallViewModel) from the start until the call has
 * ended and opens the call screen (CallActivity), which binds to it. Started for an outgoing call
 * in a chat, or for an incoming call with the server's call.
 */
class VoIPService : Service(), CallStatusListener {

    /**
     * The binder handed to a binding call screen exposes only the callbacks object, not the
     * service.
     */
    inner class LocalBinder : Binder() {
        fun getActivityCallbacks(): ActivityCallbacks = callbacks
    }

    private val binder = LocalBinder()
    private var viewModel: CallViewModel? = null
    private var actionHandler: ActionHandler? = null
    private var client: CallbacksClient? = null

    private val callbacks = object : ActivityCallbacks {
        override fun setCallbacksClient(client: CallbacksClient?) {
            // The screen hands null when it lets go, so a later call end doesn't close a screen
            // that is gone.
            this@VoIPService.client = client
        }

        override fun onActivityConnected() = VoIPLogger.debug(TAG, "Call screen connected")

        override fun onActivityReleased() = VoIPLogger.debug(TAG, "Call screen released")

        override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
            viewModel?.setPictureInPicture(isInPictureInPictureMode)
        }

        override fun getCallViewModel(): CallViewModel? = viewModel

        override fun getActionHandler(): ActionHandler? = actionHandler

        override fun onUiInitialized() {
            viewModel?.refreshOverlay()
        }

        override fun setVideoRendererProvider(provider: VideoRendererProvider) {
            viewModel?.setVideoRenderer(provider)
        }

        override fun endCall() {
            viewModel?.endCall()
        }

        override fun onUserInteraction() {
            viewModel?.refreshOverlay()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // True from creation, even before a call is set up, until onDestroy.
        isRunning = true
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second start while a call is held is ignored, so the running call is never replaced; a
        // null intent is ignored too.
        if (viewModel != null || intent == null) return START_NOT_STICKY
        // A missing type falls back to CONVERSATION; a name that is no ChatType makes valueOf
        // throw.
        val chatType = ChatType.valueOf(intent.getStringExtra(EXTRA_CHAT_TYPE) ?: ChatType.CONVERSATION.name)
        // A missing id reads as -1; when no chat is found the service stops without a call.
        val chat = ChatDataManager.getChat(intent.getLongExtra(EXTRA_CHAT_ID, -1), chatType)
        if (chat == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        @Suppress("DEPRECATION")
        val call = intent.getParcelableExtra<Call>(EXTRA_CALL)
        // A server call in the intent means this device is being called; without one it starts the
        // call.
        val direction = if (call == null) CallDirection.OUTGOING else CallDirection.INCOMING
        // The service passes itself as listener, so the model's status changes reach
        // onCallStatusChanged.
        val model = CallViewModel(this, chat, call, direction, intent.getBooleanExtra(EXTRA_VIDEO, false), this)
        viewModel = model
        actionHandler = ActionHandler(model)
        VOIPManager.getInstance().attach(model, call?.id)
        model.resumeCall()
        // The new-task flag is needed to start an activity from a service context.
        startActivity(Intent(this, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return START_NOT_STICKY
    }

    /** An ended call closes the call screen and the service; the model is released with the service. */
    override fun onCallStatusChanged(status: CallStatus?) {
        // Statuses before the end, or with no model, change nothing.
        if (viewModel?.isCallEnded != true) return
        // Detaching first keeps the manager from holding the ended model after the service stops.
        VOIPManager.getInstance().attach(null, null)
        client?.finishCallScreen()
        stopSelf()
    }

    override fun onDestroy() {
        // The model is released only here, so it outlives the end of the call until the service is
        // destroyed.
        viewModel?.release()
        viewModel = null
        isRunning = false
        super.onDestroy()
    }

    companion object {
        private const val TAG = "VoIP_VoIPService"
        private const val EXTRA_CHAT_ID = "extra_chat_id"
        private const val EXTRA_CHAT_TYPE = "extra_chat_type"
        private const val EXTRA_VIDEO = "extra_video"
        private const val EXTRA_CALL = "extra_call"

        /** Whether a call service is up (created and not yet destroyed). */
        @Volatile
        @JvmStatic
        var isRunning = false
            private set

        /** Starts the service for a call in [chat]: an incoming one with the server's [call], else an outgoing one. */
        @JvmStatic
        fun start(context: Context, chat: BaseChat, videoCall: Boolean, call: Call?) {
            // An outgoing call puts a null call extra, which onStartCommand reads as OUTGOING.
            context.startService(
                Intent(context, VoIPService::class.java)
                    .putExtra(EXTRA_CHAT_ID, chat.id)
                    .putExtra(EXTRA_CHAT_TYPE, chat.getChatType().name)
                    .putExtra(EXTRA_VIDEO, videoCall)
                    .putExtra(EXTRA_CALL, call)
            )
        }
    }
}
