package de.zennolin.messenger.core.extensions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * The text with each of [parts] (those of at least [minLength] characters) marked in [color] and
 * bold where it occurs within [range]; case is ignored where [ignoreCase].
 */
fun CharSequence.highlight(
    parts: Array<String>,
    range: IntRange,
    minLength: Int,
    color: Int,
    ignoreCase: Boolean
): SpannableStringBuilder {
    val result = SpannableStringBuilder(this)
    val text = toString()
    for (part in parts) {
        if (part.length < minLength) continue
        var index = text.indexOf(part, range.first, ignoreCase)
        while (index >= 0 && index + part.length - 1 <= range.last) {
            result.setSpan(ForegroundColorSpan(color), index, index + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(StyleSpan(Typeface.BOLD), index, index + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = text.indexOf(part, index + part.length, ignoreCase)
        }
    }
    return result
}

/** Whether this is a web link (http or https, with a host), as [android.util.Patterns.WEB_URL] reads one. */
fun String.isValidLink(): Boolean =
    (startsWith("http://") || startsWith("https://")) && android.util.Patterns.WEB_URL.matcher(this).matches()

/** This text, or an empty one where it is null. */
fun String?.orDefault(): String = this ?: ""
