/*
 * Builds a modal dialog for a server error. The caller sets the retry and cancel listeners through
 * chained setters, and show then builds and displays the dialog. The message is the translated
 * error text, or there is no message when the error is null.
 */
package de.weldetia.zennolin.dialogs

import android.content.Context
import android.content.DialogInterface
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder

/** A dialog with the server [error]'s text that offers to try again ([setRetryListener]) or to give up ([setCancelListener]). */
class ErrorDialogBuilder(private val context: Context, private val error: Error?) {

    /**
     * Null until set; a button with a null listener still closes the dialog when tapped.
     */
    private var retryListener: DialogInterface.OnClickListener? = null
    private var cancelListener: DialogInterface.OnClickListener? = null

    fun setRetryListener(listener: DialogInterface.OnClickListener) = apply { retryListener = listener }

    fun setCancelListener(listener: DialogInterface.OnClickListener) = apply { cancelListener = listener }

    fun show() {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // user must pick retry or cancel.
        context.createDialogBuilder()
            .setMessage(error?.let { ServerErrorUtils.getTranslatedError(it, context) })
            .setPositiveButton(R.string.retry, retryListener)
            .setNegativeButton(R.string.cancel, cancelListener)
            .setCancelable(false)
            .show()
    }
}
