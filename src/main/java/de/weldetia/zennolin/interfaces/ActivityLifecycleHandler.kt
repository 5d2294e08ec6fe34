package de.weldetia.zennolin.interfaces

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.activities.UnLockActivity
import de.zennolin.messenger.settings.Settings

/**
 * Follows the app's current activity and the process going
 * to the background and back. Coming back while the app lock is on locks the app and shows
 * UnLockActivity over the current screen. While the app lock is on, the app also locks when no user
 * interaction came for the lock's delay (LockSettings.getPinDelayDuration); each interaction
 * restarts that timer.
 */
class ActivityLifecycleHandler private constructor() : Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    companion object {
        private val instance = ActivityLifecycleHandler()

        private var appVisible = false

        private val inactivityHandler = Handler(Looper.getMainLooper())

        private val lockOnInactivity = Runnable {
            if (Settings.getInstance().getLockSettings().isLockEnabled()) {
                App.updateLocked(true)
                App.getCurrentActivity()?.let { showLockScreen(it) }
            }
        }

        @JvmStatic
        fun getInstance(): ActivityLifecycleHandler = instance

        @JvmStatic
        fun isAppVisible(): Boolean = appVisible

        /** Back to the cold-start state: nothing visible. */
        @JvmStatic
        fun reset() {
            appVisible = false
        }

        /** Restarts the inactivity timer; with the lock off or no delay set, no timer runs. */
        @JvmStatic
        fun onUserInteraction() {
            inactivityHandler.removeCallbacks(lockOnInactivity)
            val lockSettings = Settings.getInstance().getLockSettings()
            val delay = lockSettings.getPinDelayDuration()
            if (lockSettings.isLockEnabled() && delay > 0) {
                inactivityHandler.postDelayed(lockOnInactivity, delay)
            }
        }

        @JvmStatic
        fun showLockScreen(activity: Activity) {
            if (activity is UnLockActivity) return
            activity.startActivity(Intent(activity, UnLockActivity::class.java))
        }

        @JvmStatic
        fun restartApp(activity: Activity) {
            (activity.application as App).restartApp()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        App.updateCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        App.clearActivity(activity)
    }

    /** The process came to the foreground. */
    override fun onStart(owner: LifecycleOwner) {
        val wasBackgrounded = App.isBackgrounded()
        appVisible = true
        App.updateForeground(true)
        App.updateBackgrounded(false)
        if (wasBackgrounded && Settings.getInstance().getLockSettings().isLockEnabled()) {
            App.updateLocked(true)
            App.getCurrentActivity()?.let { showLockScreen(it) }
        }
    }

    /** The process went to the background. */
    override fun onStop(owner: LifecycleOwner) {
        // In the background the lock on coming back takes over from the inactivity timer.
        inactivityHandler.removeCallbacks(lockOnInactivity)
        appVisible = false
        App.updateForeground(false)
        App.updateBackgrounded(true)
        App.updatePauseTimestamp(System.currentTimeMillis())
    }
}
