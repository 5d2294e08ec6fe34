/*
 * Shows a call's status in a Chronometer: while the status is IN_PROGRESS and the start time is
 * not in the future, the widget ticks up from that time; in any other case it stops and shows the
 * status as text. Each setter stores its value and then calls update, so they can be called in any
 * order and the display always follows the latest pair.
 */
package de.weldetia.zennolin.voip.ui.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.voip.CallStatus

/**
 * The call screen's status line: the time since the call began while it runs, else the call's
 * status in words.
 */
class VoIPCallChronometer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chronometer(context, attrs) {

    private var status: CallStatus? = null

    /** The [SystemClock.elapsedRealtime] at which the call began; -1 before. */
    fun setBaseTime(baseTime: Long) {
        // A base of 0 or -1 keeps the base already set, so a call without a start time still
        // counts from the old base.
        if (baseTime > 0) base = baseTime
        update()
    }

    fun setStatus(status: CallStatus?) {
        this.status = status
        update()
    }

    private fun update() {
        // A base later than now, e.g. base 5000 at elapsedRealtime 4000, falls through to the
        // text, and IN_PROGRESS shows the connecting text until the start time is reached.
        if (status == CallStatus.IN_PROGRESS && base <= SystemClock.elapsedRealtime()) {
            start()
            return
        }
        stop()
        // A null status clears the line to an empty text.
        text = status?.let { context.getString(statusText(it)) }.orEmpty()
    }

    /**
     * This when has no else branch, so a new CallStatus value fails to compile until it gets a
     * text.
     */
    private fun statusText(status: CallStatus): Int = when (status) {
        CallStatus.WAITING -> R.string.voip_status_waiting
        CallStatus.INITIALISING -> R.string.voip_status_initialising
        CallStatus.RINGING -> R.string.voip_status_ringing
        CallStatus.CONNECTING, CallStatus.IN_PROGRESS -> R.string.voip_status_connecting
        CallStatus.BUSY -> R.string.voip_status_busy
        CallStatus.DECLINED -> R.string.voip_status_declined
        CallStatus.NOT_REACHABLE -> R.string.voip_status_not_reachable
        CallStatus.ACCEPTED_ON_OTHER_DEVICE -> R.string.voip_status_accepted_on_other_device
        CallStatus.RINGING_TIMEOUT -> R.string.voip_status_ringing_timeout
        CallStatus.ON_HOLD, CallStatus.ENDED -> R.string.voip_status_ended
        CallStatus.ERROR -> R.string.voip_status_error
    }
}
