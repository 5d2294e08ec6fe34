package de.zennolin.messenger.settings

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.theme.DefaultTheme

/** The app's look (group theme_settings): its theme and the dark mode the user chose. */
class ThemeSettings(context: Context) {

    private val theme = DefaultTheme(R.style.AppTheme)

    private val preferences = context.getSharedPreferences(SettingsKeys.themeSettings, Context.MODE_PRIVATE)

    fun getTheme(): DefaultTheme = theme

    /** Whether the app shows light, dark or as the system does. */
    val darkModeState: DarkModeState
        get() = DarkModeState.fromTypeId(preferences.getInt(SettingsKeys.themeDarkMode, DarkModeState.SYSTEM.identifier))

    fun setDarkModeState(state: DarkModeState) {
        preferences.edit { putInt(SettingsKeys.themeDarkMode, state.identifier) }
        applyDarkMode()
    }

    /** Makes the stored dark mode the app's night mode: when it is chosen and at each start. */
    fun applyDarkMode() {
        AppCompatDelegate.setDefaultNightMode(when (darkModeState) {
            DarkModeState.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            DarkModeState.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            DarkModeState.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        })
    }

    enum class DarkModeState(val identifier: Int, @StringRes val nameRes: Int) {
        SYSTEM(0, R.string.dark_mode_system),
        LIGHT(1, R.string.dark_mode_light),
        DARK(2, R.string.dark_mode_dark);

        @get:StringRes
        val stringRes: Int
            get() = nameRes

        companion object {
            @JvmStatic
            fun fromTypeId(typeId: Int): DarkModeState = entries.firstOrNull { it.identifier == typeId } ?: SYSTEM
        }
    }
}
