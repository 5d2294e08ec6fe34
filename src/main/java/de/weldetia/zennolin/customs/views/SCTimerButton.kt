package de.weldetia.zennolin.customs.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A button that can be disabled for a cooldown: while its timer runs it stays disabled and shows
 * the seconds left; when the timer ends it is enabled again if the given condition still holds.
 * Every change of its enabled state is told to the state listener.
 */
class SCTimerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    fun interface OnStateChangedListener {
        fun onStateChanged()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var stateListener: OnStateChangedListener? = null
    private var timerEnd = 0L
    private var originalText: CharSequence? = null

    /** Seconds left on the running timer, 0 when none runs. */
    val timerAmount: Long
        get() = ((timerEnd - System.currentTimeMillis()).coerceAtLeast(0L) + 999L) / 1000L

    val isTimerRunning: Boolean
        get() = timerEnd > System.currentTimeMillis()

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        stateListener = listener
    }

    /** Enables or disables the button; while a timer runs it stays disabled. */
    fun setButtonEnabled(enabled: Boolean) {
        isEnabled = enabled && !isTimerRunning
        stateListener?.onStateChanged()
    }

    /**
     * Disables the button for [delayMs]; with [showCountdown] its text shows the seconds left.
     * When the time is up it is enabled again if [enableAfter] answers true.
     */
    fun startTimer(delayMs: Long, showCountdown: Boolean, enableAfter: () -> Boolean) {
        timerEnd = System.currentTimeMillis() + delayMs
        if (originalText == null) originalText = text
        setButtonEnabled(false)
        handler.removeCallbacksAndMessages(null)
        tick(showCountdown, enableAfter)
    }

    private fun tick(showCountdown: Boolean, enableAfter: () -> Boolean) {
        if (isTimerRunning) {
            if (showCountdown) text = timerAmount.toString()
            handler.postDelayed({ tick(showCountdown, enableAfter) }, 1000L)
            return
        }
        text = originalText
        originalText = null
        setButtonEnabled(enableAfter())
    }
}
