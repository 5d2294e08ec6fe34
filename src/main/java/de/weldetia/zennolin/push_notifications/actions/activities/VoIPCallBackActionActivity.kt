/*
 * Runs the call-back action of a VoIP notification. It checks the intent action, reads the Call
 * parcelable, looks up the matching chat and starts a new call to it, and it finishes on every
 * path. Each failed check logs through PushLogger and finishes without calling onActionLaunched.
 */
package de.weldetia.zennolin.push_notifications.actions.activities

import android.app.Activity
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.core.content.IntentCompat
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.actions.NotificationAction
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.voip.manager.VOIPManager
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallTarget
import de.weldetia.zennolin_api.model.voip.CallType
import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.zennolin.messenger.core.extensions.unsetInt
import java.util.Locale

class VoIPCallBackActionActivity : Activity(), NotificationAction {

    final override var action: String? = null
    final override var tag: String = ""
    final override var id: Int = unsetInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readFromIntent(intent)

        // action is filled by readFromIntent above; a null or any other value ends the activity
        // here.
        val isValidIntentAction = action == "de.zennolin.messenger.ACTION_VOIP_CALL_BACK"

        if (!isValidIntentAction) {
            PushLogger.log(logTag(), "Invalid intent action $action, return.")
            finish()
            return
        }

        val call = IntentCompat.getParcelableExtra(intent, "extras_call", Call::class.java) ?: kotlin.run {
            PushLogger.logWithLevel(LogLevel.WARNING, logTag(), "The call is null, return.")
            finish()
            return
        }
        val callerId = call.targetId

        // Only CHANNEL targets map to a channel chat; every other CallTarget is treated as a
        // conversation.
        val chatType = when (call.target) {
            CallTarget.CHANNEL -> ChatType.CHANNEL
            else -> ChatType.CONVERSATION
        }

        // targetId is used as the chat id, so targetId 42 with target CHANNEL looks up channel
        // chat 42.
        val chat = ChatDataManager.getChat(callerId, chatType)
        if (chat == null) {
            // Locale.ENGLISH keeps the %d id from being rendered with locale-specific digits.
            PushLogger.logWithLevel(
                LogLevel.WARNING,
                logTag(),
                String.format(
                    Locale.ENGLISH,
                    "The chat for id %d and type %s is null, return.",
                    callerId,
                    chatType.text
                )
            )

            finish()
            return
        }

        // onActionLaunched fires only after every check has passed, and before the call is
        // started.
        onActionLaunched(this)

        val videoCall = call.type == CallType.VIDEO
        // Any call type other than VIDEO starts an audio call; the application context is passed
        // because this activity finishes right after.
        VOIPManager.getInstance().startCall(App.requireContext(), chat, videoCall)

        finish()
    }

    companion object {
        @JvmStatic
        @VisibleForTesting
        fun doNothingForTesting() {
            // Method only used for test cases
        }
    }

}
