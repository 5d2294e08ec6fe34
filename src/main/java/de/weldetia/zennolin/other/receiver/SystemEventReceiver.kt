package de.weldetia.zennolin.other.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import de.heinkingmedia.zennolin.stashlog.logInfo

/**
 * Receives the system's clock and time zone changes while the app runs (registered by App).
 */
class SystemEventReceiver : BroadcastReceiver() {

    companion object {
        @JvmStatic
        fun getIntentFilter(): IntentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        logInfo(this, "System event: %s", intent.action)
    }
}
