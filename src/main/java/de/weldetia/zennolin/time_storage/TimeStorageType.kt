package de.weldetia.zennolin.time_storage

/** The lists whose last load from the server is timed, each per the id it belongs to. */
enum class TimeStorageType {
    WEBHOOKS
}
