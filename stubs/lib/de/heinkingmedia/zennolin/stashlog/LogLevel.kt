/*
 * Stand-in for the stashlog logging library (de.heinkingmedia.zennolin.stashlog), which is not
 * served by any registry. Only what the app calls; everything goes to android.util.Log.
 */
package de.heinkingmedia.zennolin.stashlog

import android.util.Log

/** The levels a message is logged at, each with its android.util.Log priority. */
enum class LogLevel(val priority: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR)
}
