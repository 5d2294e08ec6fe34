package de.weldetia.zennolin.customs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A boolean that a lambda or another screen can change (handed on in an intent's extras or a
 * step-by-step flow's shared data).
 */
@Parcelize
class MutableBoolean(var value: Boolean) : Serializable, Parcelable {
    fun get(): Boolean = value

    fun set(value: Boolean) {
        this.value = value
    }
}
