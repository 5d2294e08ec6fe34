/*
 * Keeps the observable state of pages that send an e-mail request: the address, error text,
 * loading flag and time left on a spam timer. The countdown is read from SpamTimerCache under
 * timerKey, not kept here, so a new model for the same key resumes an earlier wait. startSpamTimer
 * runs a tick that copies the cache's value into timeLeft and reposts itself every second on the
 * main looper while time remains; stopSpamTimer removes it. isSubmitEnabled combines the flag, the
 * time left and a non-blank address.
 */
package de.weldetia.zennolin.start.login.models

import android.os.Handler
import android.os.Looper
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR

/**
 * An e-mail input with an error text, a loading state and a spam timer: after a request the
 * submit stays off until the timer of [timerKey] has run out.
 */
open class LoginEmailUIModel(
    private var emailAddress: String,
    private var errorText: String = "",
    private val timerKey: SpamTimerKey
) : BaseObservable() {

    private var loading: Boolean = false
    /**
     * Read once at construction, so a running wait shows before the first tick.
     */
    private var timeLeft: Long = SpamTimerCache.timeLeft(timerKey.getKey())
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            setTimeLeft(SpamTimerCache.timeLeft(timerKey.getKey()))
            // The tick reposts itself only while time remains; from 60 000 ms it ticks about 60
            // times, and the last tick sets 0, which turns submit back on.
            if (timeLeft > 0) handler.postDelayed(this, 1000L)
        }
    }

    @Bindable
    fun getEmailAddress(): String = emailAddress

    fun setEmailAddress(emailAddress: String) {
        if (this.emailAddress == emailAddress) return
        this.emailAddress = emailAddress
        notifyPropertyChanged(BR.emailAddress)
    }

    fun setInputText(text: String) = setEmailAddress(text)

    @Bindable
    fun getErrorText(): String = errorText

    fun setErrorText(errorText: String) {
        this.errorText = errorText
        notifyPropertyChanged(BR.errorText)
    }

    @Bindable
    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyPropertyChanged(BR.loading)
    }

    /**
     * Milliseconds until the request may be sent again.
     */
    @Bindable
    fun getTimeLeft(): Long = timeLeft

    private fun setTimeLeft(timeLeft: Long) {
        this.timeLeft = timeLeft
        notifyPropertyChanged(BR.timeLeft)
    }

    /**
     * Example: loading false, timeLeft 0 and a blank address " " still give false.
     */
    @Bindable("loading", "timeLeft", "emailAddress")
    fun isSubmitEnabled(): Boolean = !loading && timeLeft <= 0 && emailAddress.isNotBlank()

    fun startSpamTimer() {
        // Any pending tick is removed first, so calling start twice keeps a single chain of ticks.
        handler.removeCallbacks(tick)
        tick.run()
    }

    fun stopSpamTimer() {
        handler.removeCallbacks(tick)
    }
}
