package de.weldetia.zennolin.interfaces.activity

import android.content.Intent
import android.os.Bundle

/**
 * A screen shown as a full-screen dialog (FullscreenTopbarDialog): it closes with a result for the
 * screen that opened it, or without one.
 */
interface FullScreenDialogInterface {

    fun closeWithResult(data: Intent)

    fun closeWithoutResult(data: Intent)

    /** Passes on [data], with which a dialog opened from this one closed without a result, to this one's opener. */
    fun forwardResult(data: Intent?)

    /**
     * Gets the dialog's outcome. [caller] is the screen that opened the dialog, as it is when the
     * dialog closes (it may have been made anew meanwhile); [resultData] holds the extras of [data].
     */
    fun interface OnDialogResultListener<T> {
        fun onDialogResult(caller: T, data: Intent?, resultData: Bundle?)
    }
}
