package de.weldetia.zennolin.utils

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.connection.Error

/**
 * The text a server error shows the user. A code (the error's short message) is translated by
 * the app's string resource server_short_<code>; without one, the server's own message is shown.
 */
object ServerErrorUtils {

    private const val TRANSLATION_PREFIX = "server_short_"

    @JvmStatic
    @JvmOverloads
    fun getTranslatedError(error: Error, context: Context = App.requireContext()): String =
        translate(error.shortMessage, context) ?: error.message.ifBlank { context.getString(R.string.error_occurred) }

    @JvmStatic
    fun getErrorMessage(error: Error): String = getTranslatedError(error)

    @JvmStatic
    fun getErrorMessage(code: String, context: Context): String =
        translate(code, context) ?: context.getString(R.string.error_occurred)

    private fun translate(code: String, context: Context): String? {
        val id = context.resources.getIdentifier(TRANSLATION_PREFIX + code, "string", context.packageName)
        return if (id != 0) context.getString(id) else null
    }
}
