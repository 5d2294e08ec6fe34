package de.weldetia.zennolin.compat

import android.os.Parcel
import android.os.Parcelable

/**
 * A sorted list's model with a long id, kept in its parcel. Subclasses say how two models
 * compare and when one has changed from another.
 */
abstract class CompatSortedLongBaseModel<T : CompatSortedLongBaseModel<T>> : Parcelable, Comparable<T> {
    val id: Long

    constructor(id: Long) {
        this.id = id
    }

    /** Reads what [writeToParcel] wrote. */
    constructor(parcel: Parcel) {
        id = parcel.readLong()
    }

    /** Whether [model] differs from this one in what the list shows. */
    abstract fun isChanged(model: T): Boolean

    /** Whether this model has changed from [model]. */
    abstract fun hasChanged(model: T): Boolean

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
    }
}
