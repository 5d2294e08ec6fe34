@file:JvmName("DialogExtensionsKt")

package de.zennolin.messenger.core.extensions.ui

import android.content.Context

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.connection.Error

/**
 * Centered dialogs read materialCenteredAlertDialogTheme from the app's R, others
 * materialAlertDialogTheme from Material's R. Both are resolved against this context's
 * theme, so the result depends on the theme the context carries.
 */
fun Context.getMaterialAlertDialogThemeRes(isCentered: Boolean = false): Int {
    return getResourceIdFromAttr(if (isCentered) R.attr.materialCenteredAlertDialogTheme else com.google.android.material.R.attr.materialAlertDialogTheme)
}

/**
 * Holt sich den Button für einen negativen Effekt im [AlertDialog] - Popup
 * @return der Button falls vorhanden, sonst null
 */
fun AlertDialog.negativeButton() = getButton(AlertDialog.BUTTON_NEGATIVE)

/**
 * Holt sich den Button für einen neutralen Effekt im [AlertDialog] - Popup
 *
 * @return der Button falls vorhanden, sonst null
 */
fun AlertDialog.neutralButton() = getButton(AlertDialog.BUTTON_NEUTRAL)

/**
 * Holt sich den Button für einen positiven Effekt im [AlertDialog] - Popup
 *
 * @return der Button falls vorhanden, sonst null
 */
fun AlertDialog.positiveButton() = getButton(AlertDialog.BUTTON_POSITIVE)

/**
 * Erzeugt einen neuen [BottomSheetDialog].
 */
fun Context.createBottomSheetDialog() = BottomSheetDialog(this, ThemeUtils.secondaryStyleRes)

/**
 * Erzeugt einen neuen [MaterialAlertDialogBuilder].
 */
fun Context.materialAlertDialogBuilder() = createMaterialAlertDialogBuilder()

/**
 * Erzeugt einen neuen [MaterialAlertDialogBuilder].
 */
fun Context.createMaterialAlertDialogBuilder(isCentered: Boolean = false) =
    MaterialAlertDialogBuilder(this, getMaterialAlertDialogThemeRes(isCentered))

/** The app's alert dialog builder (createMaterialAlertDialogBuilder). */
@JvmOverloads
fun Context.createDialogBuilder(isCentered: Boolean = false) = createMaterialAlertDialogBuilder(isCentered)

/**
 * Erzeugt einen neuen [MaterialAlertDialogBuilder].
 */
fun Fragment.fragmentMaterialAlertDialogBuilder() = createFragmentMaterialAlertDialogBuilder()

/**
 * Erzeugt einen neuen [MaterialAlertDialogBuilder].
 * Nutzt den Context des Fragments, sonst dessen Activity, die aktuelle Activity oder den App-Context.
 */
fun Fragment.createFragmentMaterialAlertDialogBuilder(isCentered: Boolean = false) =
    context?.createMaterialAlertDialogBuilder(isCentered)
        ?: activity?.createMaterialAlertDialogBuilder(isCentered)
        ?: App.getCurrentActivity()?.createMaterialAlertDialogBuilder(isCentered)
        ?: App.requireContext().createMaterialAlertDialogBuilder(isCentered)


/**
 * Setzt abhängig der Formatierung von [message]
 * die Nachricht des Dialogs
 * @param message  Resourcen ID des Strings, welcher gesetzt werden soll.
 * @param formatArgs   Formatierungsparameter
 */
fun AlertDialog.Builder.setMessageRes(
    @StringRes message: Int,
    vararg formatArgs: Any?
): AlertDialog.Builder = setMessage(context.resources.getString(message, *formatArgs))


/**
 * String.format uses the default locale and treats every '%' in message as a specifier, so a
 * literal percent sign must be written '%%' even without arguments.
 */
fun AlertDialog.Builder.setMessageFormat(message: String, vararg formatArgs: Any?): AlertDialog.Builder =
    setMessage(String.format(message, *formatArgs))

/**
 * Setzt die Nachricht des Dialogs anhand einer Plural-Ressource, abhängig von [quantity].
 * @param message  Resourcen ID des Plural-Strings, welcher gesetzt werden soll.
 * @param quantity Entscheidet darüber, welcher String aus der Ressource ausgegeben wird
 * @param formatArgs   Formatierungsparameter
 * @return Gibt den Builder zurück.
 */
fun AlertDialog.Builder.setQuantityMessage(
    @PluralsRes message: Int,
    quantity: Int,
    vararg formatArgs: Any?
): AlertDialog.Builder = setMessage(context.resources.getQuantityString(message, quantity, *formatArgs))

/**
 * Setzt den Titel des Dialogs anhand einer Plural-Ressource, abhängig von [quantity].
 * @param title  Resourcen ID des Plural-Strings, welcher gesetzt werden soll.
 * @param quantity Entscheidet darüber, welcher String aus der Ressource ausgegeben wird
 * @param formatArgs   Formatierungsparameter
 * @return Gibt den Builder zurück.
 */
fun AlertDialog.Builder.setQuantityTitle(
    @PluralsRes title: Int,
    quantity: Int,
    vararg formatArgs: Any?
): AlertDialog.Builder = setTitle(context.resources.getQuantityString(title, quantity, *formatArgs))


/**
 * Setzt den Titel.
 *
 * @param title
 * Resourcen ID des Strings, welcher gesetzt werden soll.
 * @param formatArgs
 * Optionale Format Parameter wie `%s`.
 */
fun AlertDialog.Builder.setTitleRes(
    @StringRes title: Int,
    vararg formatArgs: Any?
): AlertDialog.Builder = setTitle(context.resources.getString(title, *formatArgs))


/**
 * Same formatting rules as setMessageFormat: a literal '%' must be written '%%'.
 */
fun AlertDialog.Builder.setTitleFormat(title: String, vararg formatArgs: Any?): AlertDialog.Builder {
    return setTitle(String.format(title, *formatArgs))
}

/**
 * formatArgs follows a defaulted parameter, so callers must pass context explicitly or name
 * formatArgs. A first positional argument binds to context.
 */
fun Error.showErrorDialog(context: Context = App.requireContext(), vararg formatArgs: Any?) {
    // The translated error text is used as a format pattern, so any '%' in it is read as a
    // specifier even when formatArgs is empty. The OK button has no listener and only dismisses
    // the dialog.
    context.createMaterialAlertDialogBuilder()
        .setTitle(R.string.error)
        .setMessageFormat(ServerErrorUtils.getTranslatedError(this), *formatArgs)
        .setPositiveButton(R.string.ok, null)
        .show()
}

/** Shows [error] in a dialog on [context], on the main thread (server answers come on others). */
fun showError(error: Error, context: Context) = de.weldetia.zennolin.utils.GUIUtils.runOnMainThread { error.showErrorDialog(context) }
