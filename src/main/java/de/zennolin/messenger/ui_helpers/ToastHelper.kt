/*
 * Wraps Toast.makeText for plain text and for a string resource. The toast comes back unshown, so
 * the caller must call show on it.
 */
package de.zennolin.messenger.ui_helpers

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Makes the app's toasts (shown by the toast extensions). */
object ToastHelper {

    @JvmStatic
    fun createToast(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context, text, duration)

    @JvmStatic
    fun createToastFromRes(context: Context, @StringRes textRes: Int, duration: Int): Toast =
        Toast.makeText(context, textRes, duration)
}
