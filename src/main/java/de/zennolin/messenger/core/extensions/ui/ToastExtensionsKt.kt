@file:JvmName("ToastExtensionsKt")

package de.zennolin.messenger.core.extensions.ui

import android.content.Context
import android.widget.Toast

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.requireContextOrApp
import de.zennolin.messenger.ui_helpers.ToastHelper

/**
 * Zeigt ein langes Toast mit einem Plural-String, abhängig von [quantity].
 */
fun Context.showLongPluralToast(@PluralsRes pluralTextRes: Int, quantity: Int, vararg formatArgs: Any?) {
    // quantity only selects the plural form. If the chosen string prints the number, it must also
    // be passed in formatArgs.
    ToastHelper.createToast(this, resources.getQuantityString(pluralTextRes, quantity, *formatArgs), Toast.LENGTH_LONG).show()
}

/**
 * Zeigt ein langes Toast mit einem Plural-String, abhängig von [quantity].
 */
fun Fragment.showLongPluralToast(@PluralsRes pluralsTextRes: Int, quantity: Int, vararg formatArgs: Any?) {
    requireContextOrApp().showLongPluralToast(pluralsTextRes, quantity, *formatArgs)
}

/**
 * Zeigt ein kurzes Toast mit einem Plural-String, abhängig von [quantity].
 */
fun Context.showShortPluralToast(@PluralsRes pluralTextRes: Int, quantity: Int, vararg formatArgs: Any?) {
    // As with the long variant, quantity picks the plural form only. The number itself goes in
    // formatArgs.
    ToastHelper.createToast(this, resources.getQuantityString(pluralTextRes, quantity, *formatArgs), Toast.LENGTH_SHORT).show()
}

/**
 * Zeigt ein kurzes Toast mit einem Plural-String, abhängig von [quantity].
 */
fun Fragment.showShortPluralToast(@PluralsRes pluralsTextRes: Int, quantity: Int, vararg formatArgs: Any?) {
    requireContextOrApp().showShortPluralToast(pluralsTextRes, quantity, *formatArgs)
}

/**
 * Zeigt ein langes Toast
 *
 * @param textRes String für das Toast
 */
fun Context.showLongToast(@StringRes textRes: Int) {
    ToastHelper.createToastFromRes(this, textRes, Toast.LENGTH_LONG).show()
}

/**
 * Zeigt ein langes Toast
 *
 * @param textRes    String für das Toast
 * @param formatArgs Formatierungsparameter
 */
fun Context.showLongToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    // getString with arguments formats the resource string, so a '%' in it must be escaped as
    // '%%'.
    ToastHelper.createToast(this, getString(textRes, *formatArgs), Toast.LENGTH_LONG).show()
}

/**
 * Zeigt ein langes Toast.
 *
 * @param text String für das Toast
 */
fun Context.showLongToast(text: CharSequence) {
    ToastHelper.createToast(this, text, Toast.LENGTH_LONG).show()
}

/**
 * Zeigt ein langes Toast.
 *
 * @param text String für das Toast
 */
fun Context.showLongToast(text: String, vararg formatArgs: Any?) {
    // Every '%' in text is read as a format specifier, so a literal percent sign must be '%%' even
    // when no arguments are passed.
    ToastHelper.createToast(this, String.format(text, *formatArgs), Toast.LENGTH_LONG).show()
}

fun Fragment.showLongToast(@StringRes textRes: Int) {
    requireContextOrApp().showLongToast(textRes)
}

fun Fragment.showLongToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    requireContextOrApp().showLongToast(textRes, *formatArgs)
}

fun Fragment.showLongToast(text: CharSequence) {
    requireContextOrApp().showLongToast(text)
}

/**
 * formatArgs follows a defaulted parameter, so callers must pass context explicitly or name
 * formatArgs. A first positional argument binds to context.
 */
fun Error.showLongErrorToast(context: Context = App.requireContext(), vararg formatArgs: Any?) {
    context.showLongToast(ServerErrorUtils.getTranslatedError(this), *formatArgs)
}

/**
 * Zeigt ein kurzes Toast
 *
 * @param textRes String für das Toast
 */
fun Context.showShortToast(@StringRes textRes: Int) {
    ToastHelper.createToastFromRes(this, textRes, Toast.LENGTH_SHORT).show()
}

/**
 * Zeigt ein kurzes Toast
 *
 * @param textRes    String für das Toast
 * @param formatArgs Formatierungsparameter
 */
fun Context.showShortToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    ToastHelper.createToast(this, getString(textRes, *formatArgs), Toast.LENGTH_SHORT).show()
}

/**
 * Zeigt ein kurzes Toast.
 *
 * @param text String für das Toast
 */
fun Context.showShortToast(text: CharSequence) {
    ToastHelper.createToast(this, text, Toast.LENGTH_SHORT).show()
}

/**
 * Zeigt ein kurzes Toast.
 *
 * @param text String für das Toast
 */
fun Context.showShortToast(text: String, vararg formatArgs: Any?) {
    // Same formatting rules as the long variant: a literal '%' needs '%%'.
    ToastHelper.createToast(this, String.format(text, *formatArgs), Toast.LENGTH_SHORT).show()
}

fun Fragment.showShortToast(@StringRes textRes: Int) {
    requireContextOrApp().showShortToast(textRes)
}

fun Fragment.showShortToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    requireContextOrApp().showShortToast(textRes, *formatArgs)
}

fun Fragment.showShortToast(text: CharSequence) {
    requireContextOrApp().showShortToast(text)
}

/**
 * Same argument rule as showLongErrorToast: pass context before formatArgs or name them.
 */
fun Error.showShortErrorToast(context: Context = App.requireContext(), vararg formatArgs: Any?) {
    context.showShortToast(ServerErrorUtils.getTranslatedError(this), *formatArgs)
}

/** The same as [showShortErrorToast]. */
fun Error.showErrorToast(context: Context = App.requireContext(), vararg formatArgs: Any?) = showShortErrorToast(context, *formatArgs)

/** A short toast (showShortToast). */
fun Context.showToast(@StringRes textRes: Int, vararg formatArgs: Any?) = showShortToast(textRes, *formatArgs)

fun Context.showToast(text: CharSequence) = showShortToast(text)

fun Fragment.showToast(@StringRes textRes: Int) = showShortToast(textRes)

fun Fragment.showToast(text: CharSequence) = showShortToast(text)

/** A short toast of [textRes] formatted with [formatArgs]. */
fun Fragment.showFormattedToast(@StringRes textRes: Int, vararg formatArgs: Any?) = showShortToast(textRes, *formatArgs)

/** Shows the information [textRes] as a short toast. */
fun Context.showInfoToast(@StringRes textRes: Int) = showShortToast(textRes)

/** A short toast of [textRes]. */
fun Context.toast(@StringRes textRes: Int) = showShortToast(textRes)
