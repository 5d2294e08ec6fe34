package de.zennolin.messenger.core.extensions

import android.text.Spanned
import android.text.SpannedString
import androidx.core.text.HtmlCompat

/** The text with its HTML tags (bold, links, line breaks) applied. */
fun String.toHtmlSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** The text as it is, without markup. */
fun String.toSpanned(): Spanned = SpannedString(this)
