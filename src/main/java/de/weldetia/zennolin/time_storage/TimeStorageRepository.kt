package de.weldetia.zennolin.time_storage

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.settings.SettingsKeys

/**
 * The time storage: when each list was last loaded from the server, kept in the preferences file
 * [SettingsKeys.timeStorage] under its type's key (and the id it belongs to).
 */
object TimeStorageRepository {

    private val preferences
        get() = App.requireContext().getSharedPreferences(SettingsKeys.timeStorage, Context.MODE_PRIVATE)

    /** Forgets every load time of [type], so that its lists count as not loaded. */
    fun reset(type: TimeStorageType) {
        preferences.edit {
            preferences.all.keys.filter { it == type.key || it.startsWith(type.key + "_") }.forEach { remove(it) }
        }
    }
}
