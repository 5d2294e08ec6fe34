package de.zennolin.messenger.settings

import android.content.Context

/** Whether the default visibility is on (group settings_default_visibility); nothing in the app sets it yet, so it is off. */
class DefaultVisibilitySettings(context: Context) {

    private val preferences = context.getSharedPreferences("settings_default_visibility", Context.MODE_PRIVATE)

    val isEnabled: Boolean
        get() = preferences.getBoolean("default_visibility_enabled", false)
}
