package de.weldetia.zennolin.picker

/** What the users are picked for. */
enum class UserSelectionType {
    CALENDAR,
    CHANNEL_INVITE
}
