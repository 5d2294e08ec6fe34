package de.weldetia.zennolin.time_storage

import de.zennolin.messenger.settings.SettingsKeys

/**
 * The lists whose last load from the server is timed, each per the id it belongs to; [key] names
 * its times in the time storage.
 */
enum class TimeStorageType(val key: String) {
    WEBHOOKS(SettingsKeys.timeStorageWebhooks),
    QUOTA(SettingsKeys.timeStorageQuota)
}
