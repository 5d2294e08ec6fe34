package de.weldetia.zennolin.customs.theme

import androidx.annotation.StyleRes

/**
 * The theme the app's screens and dialogs take their styles from. This app has one theme
 * (res/values/themes.xml), which every kind of screen uses.
 */
class DefaultTheme(@StyleRes private val themeRes: Int) {

    @StyleRes
    fun getThemeRes(): Int = themeRes

    @StyleRes
    fun getPrimaryStyleRes(): Int = themeRes

    @StyleRes
    fun getSecondaryStyleRes(): Int = themeRes

    @StyleRes
    fun getTertiaryStyleRes(): Int = themeRes

    @StyleRes
    fun getUnlockThemeRes(): Int = themeRes

    @StyleRes
    fun getTopBarThemeRes(): Int = themeRes

    @StyleRes
    fun getMapThemeRes(): Int = themeRes

    @StyleRes
    fun getChatThemeRes(): Int = themeRes

    @StyleRes
    fun getProgressThemeRes(): Int = themeRes

    @StyleRes
    fun getFabThemeRes(): Int = themeRes
}
