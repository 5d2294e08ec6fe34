package de.weldetia.zennolin.voip.util

import android.content.Context
import android.media.AudioManager

object AudioUtils {

    /** Switches the loudspeaker on or off for the call's audio; nothing without a context. */
    @JvmStatic
    fun setSpeakerphoneOn(context: Context?, on: Boolean) {
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = on
    }
}
