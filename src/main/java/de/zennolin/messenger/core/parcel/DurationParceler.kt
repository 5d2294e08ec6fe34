/*
 * Parcels a Duration as a single long of whole milliseconds, so any sub-millisecond part is lost
 * on the way.
 */
package de.zennolin.messenger.core.parcel

import android.os.Parcel
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.parcelize.Parceler

object DurationParceler : Parceler<Duration> {

    /**
     * Reads exactly the one long that write emits.
     */
    override fun create(parcel: Parcel): Duration =
        parcel.readLong().milliseconds

    override fun Duration.write(parcel: Parcel, flags: Int) =
        parcel.writeLong(inWholeMilliseconds)
}
