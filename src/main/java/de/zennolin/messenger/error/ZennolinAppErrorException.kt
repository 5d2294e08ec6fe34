/*
 * Carries an AppErrors value whose string resource gives the user-facing text, while the extra
 * parameters appear only in the debug message.
 */
package de.zennolin.messenger.error

import android.content.Context

open class ZennolinAppErrorException(val error: AppErrors, vararg extraParameters: Any) : Exception("AppError: type: ${error.name}, extraParameters: ${extraParameters.joinToString()}") {

    fun getTranslatedMessage(context: Context): String {
        return context.getString(error.stringRes)
    }
}
