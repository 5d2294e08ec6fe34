/*
 * A Date that can be parceled and is serialized through APIDateSerializer. A parcel holds only the
 * millisecond time, which CREATOR reads back through the private constructor. The companion's
 * helpers turn any Date into an APIDate without copying one that already is.
 */
package de.weldetia.zennolin_api.customs

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.Contract

/**
 *  A [Date] that can be written to a [Parcel] as its time in milliseconds.
 */
@Serializable(with = APIDateSerializer::class)
class APIDate : Date, Parcelable {

    constructor() : super()

    @Deprecated("")
    constructor(year: Int, month: Int, date: Int) : super(year, month, date)

    @Deprecated("")
    constructor(year: Int, month: Int, date: Int, hrs: Int, min: Int) : super(year, month, date, hrs, min)

    @Deprecated("")
    constructor(year: Int, month: Int, date: Int, hrs: Int, min: Int, sec: Int) : super(year, month, date, hrs, min, sec)

    constructor(date: Long) : super(date)

    /**
     * super() first sets the current time, which is then replaced by the single long that
     * writeToParcel wrote.
     */
    private constructor(parcel: Parcel) : super() {
        time = parcel.readLong()
    }

    @Deprecated("")
    constructor(s: String?) : super(s)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<APIDate> = object : Parcelable.Creator<APIDate> {
            override fun createFromParcel(parcel: Parcel): APIDate {
                return APIDate(parcel)
            }

            override fun newArray(size: Int): Array<APIDate?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Contract("!null -> !null")
        fun fromDate(date: Date?): APIDate? {
            // An APIDate comes back as the same instance, not a copy, so later changes to it
            // affect the caller's object. A plain Date is copied by its millisecond time, and the
            // contract states that a non-null input gives a non-null result.
            return when {
                date is APIDate -> date
                date == null -> null
                else -> APIDate(date.time)
            }
        }

        /**
         * This uses the same rule as fromDate: cast when possible, otherwise copy the time.
         */
        fun Date.asAPIDate(): APIDate = this as? APIDate ?: APIDate(this.time)

        /**
         * The JVM name is needed because both extensions erase to the same signature taking a
         * Date.
         */
        @JvmName("asAPIDateNullable")
        fun Date?.asAPIDate(): APIDate? = this?.asAPIDate()
    }
}
