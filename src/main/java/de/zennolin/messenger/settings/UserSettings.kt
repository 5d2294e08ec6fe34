package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit

/**
 * Settings of the logged-in user; here the time the server's notices were last fetched, kept with
 * the other times in the time storage group.
 */
class UserSettings(context: Context) {

    private val timeStorage =
        context.getSharedPreferences(SettingsKeys.timeStorage, Context.MODE_PRIVATE)

    fun setLastNoticeCheck(timeMillis: Long) {
        timeStorage.edit { putLong(SettingsKeys.timeStorageServerNoticeCheck, timeMillis) }
    }
}
