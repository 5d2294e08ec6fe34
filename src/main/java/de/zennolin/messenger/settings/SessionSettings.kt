package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * The state of the session's data sync: when it last synced and whether the first full sync
 * after the login is done.
 */
class SessionSettings(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.timeStorage, Context.MODE_PRIVATE)

    fun setSyncTimestamp(timestamp: Long) {
        preferences.edit { putLong(KEY_SYNC_TIMESTAMP, timestamp) }
    }

    fun setInitialSyncDone(done: Boolean) {
        preferences.edit { putBoolean(SettingsKeys.appStatusSettingsInitialized, done) }
    }

    fun clear() {
        preferences.edit { clear() }
    }

    private companion object {
        const val KEY_SYNC_TIMESTAMP = "time_storage_sync_timestamp"
    }
}
