package de.weldetia.zennolin.voip.util

import android.content.Context
import de.weldetia.zennolin.voip.manager.VOIPManager
import de.weldetia.zennolin.voip.service.VoIPService
import de.weldetia.zennolin_api.model.base.BaseChat

/** Starting calls from outside a chat screen (notification actions, contact details). */
object VoIPServiceUtils {

    /** Starts a call in [chat] through VOIPManager. */
    @JvmStatic
    fun startCall(context: Context, chat: BaseChat, videoCall: Boolean) {
        VOIPManager.getInstance().startCall(context, chat, videoCall)
    }

    /** Whether the call service runs (a call is held). */
    @JvmStatic
    fun isServiceRunning(): Boolean = VoIPService.isRunning
}
