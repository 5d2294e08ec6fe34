package de.weldetia.zennolin.start.login.another_device.new_device.models

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.start.login.models.SpamTimerCache
import de.weldetia.zennolin.start.login.models.SpamTimerKey

/**
 * The waiting page of a login approved by another device: the request can be sent again once
 * its spam timer has run out, and not while one is being sent.
 */
class NewDeviceUIModel(private val timerKey: SpamTimerKey = SpamTimerKey.DEVICE_LOGIN_REQUEST) : BaseObservable() {

    private var progressResend: Boolean = false
    private var timeLeft: Long = SpamTimerCache.timeLeft(timerKey.getKey())
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            setTimeLeft(SpamTimerCache.timeLeft(timerKey.getKey()))
            if (timeLeft > 0) handler.postDelayed(this, 1000L)
        }
    }

    @Bindable
    fun isProgressResend(): Boolean = progressResend

    fun setProgressResend(progressResend: Boolean) {
        this.progressResend = progressResend
        notifyPropertyChanged(BR.progressResend)
    }

    /** Milliseconds until the request may be sent again. */
    @Bindable
    fun getTimeLeft(): Long = timeLeft

    private fun setTimeLeft(timeLeft: Long) {
        this.timeLeft = timeLeft
        notifyPropertyChanged(BR.timeLeft)
    }

    fun getResendTimer(): Long = timeLeft

    fun isResendEnabled(): Boolean = !progressResend && timeLeft <= 0

    fun isResendButtonVisible(): Boolean = true

    @StringRes
    fun getResendButtonTextRes(): Int =
        if (progressResend) R.string.login_new_device_sending else R.string.login_new_device_resend

    fun getTimeLeftString(context: Context, timeLeft: Long): String =
        context.getString(R.string.login_new_device_resend_in, ((timeLeft + 999) / 1000).toInt())

    fun getTimerVisibility(): Int = if (timeLeft > 0) View.VISIBLE else View.GONE

    /** Starts the spam timer of a request sent now. */
    fun restartSpamTimer() {
        SpamTimerCache.put(timerKey.getKey(), de.weldetia.zennolin.start.login.models.defaultSpamTimeout())
        startSpamTimer()
    }

    fun startSpamTimer() {
        handler.removeCallbacks(tick)
        tick.run()
    }

    fun stopSpamTimer() {
        handler.removeCallbacks(tick)
    }
}
