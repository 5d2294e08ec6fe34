package de.weldetia.zennolin.customs

import java.io.Serializable

/**
 * A boolean that a lambda or another screen can change (handed on in an intent's extras).
 */
class MutableBoolean(var value: Boolean) : Serializable {
    fun get(): Boolean = value

    fun set(value: Boolean) {
        this.value = value
    }
}
