/*
 * Reads the app's chosen theme from settings and turns it into style resource ids, themed contexts
 * and themed inflaters. defaultTheme and the three style ids are computed once, when the object is
 * first used, so a later theme change in settings does not alter them. getThemeOf and
 * createThemeWrapper read settings on every call and reflect the current choice.
 */
package de.weldetia.zennolin.utils.ui

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater

import androidx.annotation.StyleRes

import de.weldetia.zennolin.customs.theme.DefaultTheme
import de.zennolin.messenger.core.extensions.themeSettings
import de.zennolin.messenger.settings.Settings

object ThemeUtils {

    @JvmStatic
    val defaultTheme: DefaultTheme = themeSettings().getTheme()

    /**
     * Kotlin initialises object properties in the order they are written, so these three must stay
     * below defaultTheme; placed above it, they would read it before it is set.
     */
    @JvmStatic
    @StyleRes
    val primaryStyleRes = getPrimaryStyleResOf(defaultTheme)

    @JvmStatic
    @StyleRes
    val secondaryStyleRes = getSecondaryStyleResOf(defaultTheme)

    @JvmStatic
    @StyleRes
    val tertiaryStyleRes = getTertiaryStyleResOf(defaultTheme)

    fun getThemeOf(context: Context): DefaultTheme {
        return Settings.getInstance().getThemeSettings().getTheme()
    }

    @StyleRes
    fun getPrimaryStyleResOf(theme: DefaultTheme): Int = theme.getPrimaryStyleRes()

    @StyleRes
    fun getSecondaryStyleResOf(theme: DefaultTheme): Int = theme.getSecondaryStyleRes()

    @StyleRes
    fun getTertiaryStyleResOf(theme: DefaultTheme): Int = theme.getTertiaryStyleRes()

    @JvmStatic
    fun createThemeWrapper(context: Context): ContextThemeWrapper {
        // The wrapper applies the current theme's getThemeRes style on top of the given context.
        return ContextThemeWrapper(context, getThemeOf(context).getThemeRes())
    }

    @JvmStatic
    fun Context.inflaterWithTheme(@StyleRes theme: Int): LayoutInflater {
        return LayoutInflater.from(ContextThemeWrapper(this, theme))
    }
}
