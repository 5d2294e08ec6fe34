/*
 * Lets any Throwable be turned into a localized, user-facing message.
 */
package de.zennolin.messenger.error

import android.content.Context

fun Throwable.translateAppError(context: Context): String {
    return TranslatedResultUtils.translate(this, context)
}
