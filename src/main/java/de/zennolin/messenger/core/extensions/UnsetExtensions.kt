package de.zennolin.messenger.core.extensions

/*
 * The "unset" marker: a number field that holds no value yet holds -1, of its own type. Ids,
 * counts, timestamps and resource ids all use it.
 */

fun unsetInt(): Int = -1

fun unsetLong(): Long = -1L

fun unsetByte(): Byte = -1

fun unsetDouble(): Double = -1.0

/** The unset marker of an Int value. */
fun unsetValue(): Int = unsetInt()

/** An unset id. */
fun unsetId(): Long = unsetLong()

/** An unset resource id. */
fun unsetRes(): Int = unsetInt()

fun unsetResId(): Int = unsetInt()

fun unsetResource(): Int = unsetInt()

fun Number.isUnset(): Boolean = toDouble() == -1.0

fun Number.isSet(): Boolean = !isUnset()

@JvmName("isUnsetValue")
fun isUnset(value: Number): Boolean = value.isUnset()

/** Whether an index (indexOf's) points at nothing. */
fun Int.isUnsetIndex(): Boolean = this < 0

/** Whether a timestamp is unset (-1). */
fun Long.isUnsetTimestamp(): Boolean = isUnset()
