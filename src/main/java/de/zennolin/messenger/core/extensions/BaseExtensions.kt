/*
 * Small top-level helpers and extensions shared across the app. They join collections, guard
 * lambdas against null arguments, and convert between Byte tri-state flags and Booleans using
 * isUnset and unsetByte. Other helpers convert px and dp with the system display density, compute
 * modulo results that stay non-negative, join numbers digit-wise, format byte sizes and test
 * nullable Booleans.
 */
package de.zennolin.messenger.core.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.fragment.app.Fragment
import com.davemorrissey.labs.subscaleview.ImageRotation
import de.weldetia.zennolin.globals.App
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import org.jetbrains.annotations.Contract

/**
 * Copies every collection's elements in argument order into one new list; duplicates are kept and
 * no arguments give an empty list.
 */
fun <T> concatCollections(vararg collections: Collection<T>): List<T> {
    val list = ArrayList<T>()
    collections.forEach(list::addAll)
    return list
}

fun <T> concatLists(vararg lists: List<T>): List<T> {
    val list = ArrayList<T>()
    lists.forEach(list::addAll)
    return list
}

/**
 * Runs block only when all three values are non-null; otherwise the result is null, and a null
 * returned by block is passed through too.
 */
inline fun <T1: Any, T2: Any, T3: Any, R: Any> ifAllNonNull3(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}

inline fun <T1, T2, R> ifAllNonNull2(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
    if (p1 == null || p2 == null) return null
    return block(p1, p2)
}

fun Context.startActivityForAction(action: String, data: Uri) {
    startActivity(Intent(action, data))
}

/**
 * An unset byte gives unsetFallback; otherwise only 1 counts as true, so 2 or -1 read as false.
 */
fun Byte.unsetToBoolean(unsetFallback: Boolean = false): Boolean {
    return if (!isUnset()) this == 1.toByte() else unsetFallback
}

/**
 * Null maps to unsetByte(), so unsetToBoolean reads it back as its fallback.
 */
fun Boolean?.booleanToUnset(): Byte {
    return if (this != null) {
        if (this) 1 else 0
    } else {
        unsetByte()
    }
}

/**
 * Uses the system display density, e.g. 300f px at density 2.0 gives 150f dp.
 */
fun Float.pxToDp() = this / Resources.getSystem().displayMetrics.density

/**
 * toInt truncates, so 5 px at density 2.0 gives 2, not 3.
 */
fun Int.pxToDpRounded() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Only the exact values 0, 90, 180 and 270 map; 360 or -90 give null.
 */
fun Int.degreesToImageRotation(): ImageRotation? {
    return when (this) {
        0 -> ImageRotation.ROTATION_0
        90 -> ImageRotation.ROTATION_90
        180 -> ImageRotation.ROTATION_180
        270 -> ImageRotation.ROTATION_270
        else -> null
    }
}

@Contract("!null -> !null")
fun Byte.unsetToBooleanOrNull(unsetFallback: Boolean? = null): Boolean? {
    // Without a fallback the unset state comes back as null; with one, the call defers to
    // unsetToBoolean and never returns null.
    return if (unsetFallback == null)
        when {
            isUnset() -> null
            this == 1.toByte() -> true
            else -> false
        }
    else this.unsetToBoolean(unsetFallback)
}

@Contract("null -> null")
fun Byte?.nullableUnsetToBoolean(fallback: Boolean? = null): Boolean? {
    // A null receiver gives fallback directly.
    return this?.unsetToBooleanOrNull(fallback) ?: fallback
}

fun Float.dpToPx() = this * Resources.getSystem().displayMetrics.density

fun Int.dpToPxRounded() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * xor is true when the values differ, so its negation is true exactly when they are equal.
 */
inline fun Boolean.booleanEquals(other: Boolean) = !xor(other)

fun <T> MutableCollection<T>.addAllValues(vararg values: T) {
    addAll(values)
}

/**
 * Returns the receiver unchanged for chaining; block runs only for a non-null receiver.
 */
inline fun <T, R> T.applyIfNotNull(receiver: R?, block: (T, R) -> Unit) = also {
    if (receiver != null) block(this, receiver)
}

/**
 * Joins the decimal strings, e.g. 12 and 34 give "1234".
 */
private fun <T: Number> T.concatAsString(append: T): String {
    return "$this$append"
}

/**
 * 12.concatIntAsInt(34) gives 1234; the joined digits must still parse as an Int.
 */
fun Int.concatIntAsInt(append: Number) = this.concatAsString(append).toInt()

fun Long.concatLongAsLong(append: Number): Long? {
    // Returns null when the receiver is unsetLong() or append equals it.
    return if (this != unsetLong() && append != unsetLong()) {
        this.concatAsString(append).toLong()
    } else null
}

/**
 * Takes the first configured locale and falls back to the JVM default.
 */
fun Context.contextLocale () = resources.configuration.locales[0] ?: Locale.getDefault()

/**
 * % keeps the dividend's sign, so adding other and applying % again lands in [0, other) for
 * positive other, e.g. -1.0 and 3.0: -1 + 3 = 2, then 2 % 3 = 2.
 */
fun Double.positiveModDouble(other: Double): Double {
    return ((this % other) + other) % other
}

fun Double.positiveModDoubleInt(other: Int) = positiveModDouble(other.toDouble())

fun Int.positiveModIntDouble(other: Double): Double {
    return ((this % other) + other) % other
}

fun Int.positiveModInt(other: Int): Int {
    // A zero divisor returns 0 instead of throwing ArithmeticException.
    if (other == 0) return 0
    return ((this % other) + other) % other
}

/**
 * Indices whose getter returns null are skipped.
 */
fun <T> forEachNotNullByIndex(itemCount: Int, getByIndex: (index: Int) -> T?, action: (T) -> Unit) {
    for (index in 0 until itemCount) {
        getByIndex(index)?.also(action)
    }
}

fun <T> forEachIndexedNotNull(
    itemCount: Int,
    getByIndex: (Int) -> T?,
    action: (Int, T) -> Unit
) {
    for (position in 0 until itemCount) {
        getByIndex(position)?.also { action(position, it) }
    }
}

/**
 * Unwraps ContextWrapper layers recursively until an Activity is found; any other context type
 * gives null.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.findActivity()
    else -> null
}

/**
 * Every tag has the same fixed prefix followed by the runtime class's simple name.
 */
fun Any.debugTag() = buildString {
    append("Calendar").append(" // ").append(javaClass.simpleName)
}

/**
 * Falls back from the fragment's context to its activity and then to App.requireContext().
 */
fun Fragment.requireContextOrApp() = context ?: activity ?: App.requireContext()

// Formats a byte count with a 1024-based unit, two decimals below 100 and whole numbers above
fun formatBytes(bytes: Long): String {
    val units = arrayOf("Bytes", "KB", "MB", "GB", "TB", "PB", "EB")
    if (bytes == 0L) {
        return "0 Bytes"
    }
    val size = bytes.toDouble()
    // Picks the largest power of 1024 not above the size, e.g. 1536 bytes: ln ratio about 1.06,
    // index 1, value 1.5, printed "1.5 KB"; the index is clamped to the units array.
    val index = floor(ln(size) / ln(1024.0)).toInt().coerceAtLeast(0).coerceAtMost(6)
    val value = size / 1024.0.pow(index)
    // Values of 100 or more are rounded to whole numbers; smaller ones keep at most two decimals
    // with trailing zeros stripped, so 2.50 prints as 2.5.
    val number: Number = if (value >= 100.0) value.roundToInt()
    else BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
    // Uses the default locale's number format, so separators follow the device locale.
    return NumberFormat.getNumberInstance().format(number) + " " + units[index]
}

fun Long.formatFileSize() = formatBytes(this)

/** 1 as true, 0 as false, any other value (unset) as [default]. */
fun Byte.toNullableBoolean(default: Boolean?): Boolean? = when (this.toInt()) {
    1 -> true
    0 -> false
    else -> default
}

/**
 * Each returns the receiver for chaining, and null counts as neither true nor false.
 */
inline fun Boolean?.onFalse(block: () -> Unit) = also { if (isFalse()) block() }
inline fun Boolean?.onTrue(block: () -> Unit) = also { if (isTrue()) block() }
inline fun Boolean?.onNull(block: () -> Unit) = also { if (this == null) block() }

fun Boolean?.isFalse() = this == false
/**
 * Null counts as not true here and as not false in isNotFalse.
 */
fun Boolean?.isNotTrue() = this != true
fun Boolean?.isNotFalse() = this != false

inline fun Boolean.onFalseNullable(block: () -> Unit) = also { if (!this) block() }
fun Boolean?.isTrue() = this == true
/**
 * Checks whether the given enum type is present in the collection of types
 *
 * ### Examples: 
 * ```
 * fun doSomething(state: Enum<Some>) {
 *     if (state.isAnyOf(Some.FIRST, Some.SECOND)) {
 *            // Do something state === Some.FIRST || state === Some.SECOND
 *     } else {
 *        // Do something else
 *     }
 * }
 * ```
 *
 * @param types the collection of allowed enum state types
 * @return **true** if the given enum is one of the allowed [types]
 */
fun <T: Enum<T>> Enum<T>.isAnyOf(vararg types: Enum<T>) = types.contains(this)

/**
 * Gives the same result as isNotTrue: null and false both yield true.
 */
fun Boolean?.isNullOrFalse() = this != true
