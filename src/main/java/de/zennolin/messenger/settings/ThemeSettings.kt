package de.zennolin.messenger.settings

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.theme.DefaultTheme

/** The app's look (group theme_settings): its theme. */
class ThemeSettings {

    private val theme = DefaultTheme(R.style.AppTheme)

    fun getTheme(): DefaultTheme = theme
}
