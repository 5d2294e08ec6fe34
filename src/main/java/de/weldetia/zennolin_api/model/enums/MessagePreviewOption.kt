package de.weldetia.zennolin_api.model.enums

/** How the chat list previews a chat's last message: its text, or nothing. */
enum class MessagePreviewOption {
    TEXT,
    NONE
}
