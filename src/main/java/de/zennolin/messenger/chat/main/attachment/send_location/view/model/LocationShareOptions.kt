package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** How long a sent place is shared, one option a chip of the send screen (in their order). */
enum class LocationShareOptions(val time: Duration) {
    OPTION_ONCE(Duration.ZERO),
    OPTION_15_MINUTES(15.minutes),
    OPTION_60_MINUTES(60.minutes),
    OPTION_480_MINUTES(480.minutes);

    /** A live location, updated for [time]; else the place is sent once. */
    val isLiveLocation: Boolean get() = time.isPositive()

    companion object {
        /** The option at [position]; the first one for a position out of range. */
        fun fromPosition(position: Int): LocationShareOptions = entries.getOrElse(position) { OPTION_ONCE }
    }
}
