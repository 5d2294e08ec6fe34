package de.weldetia.zennolin.voip.controller

import android.os.Handler
import android.os.Looper
import de.weldetia.zennolin_api.model.voip.CallStatus

/**
 * Fades the overlay of a running video call (title, status, controls) out after a while without a
 * touch; [listener] updates the views each time.
 */
class ViewsFadeoutController(private val listener: FadeListener) {

    fun interface FadeListener {
        fun updateViewsVisibility()
    }

    private val handler = Handler(Looper.getMainLooper())

    var isFadedOut = false
        private set

    private val fadeOut = Runnable {
        isFadedOut = true
        listener.updateViewsVisibility()
    }

    /** Fades the overlay out at once ([immediately]) or after [FADE_DELAY_MS]. */
    fun startFadeout(immediately: Boolean) {
        handler.removeCallbacks(fadeOut)
        if (immediately) fadeOut.run() else handler.postDelayed(fadeOut, FADE_DELAY_MS)
    }

    /**
     * Shows ([fadedOut] false) or hides the overlay now; with [restart], a running call ([status]
     * IN_PROGRESS) fades it out again later.
     */
    fun update(status: CallStatus?, fadedOut: Boolean, restart: Boolean) {
        handler.removeCallbacks(fadeOut)
        isFadedOut = fadedOut
        listener.updateViewsVisibility()
        if (restart && status == CallStatus.IN_PROGRESS) startFadeout(false)
    }

    private companion object {
        const val FADE_DELAY_MS = 5_000L
    }
}
