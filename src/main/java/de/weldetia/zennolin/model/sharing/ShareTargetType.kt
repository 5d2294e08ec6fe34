package de.weldetia.zennolin.model.sharing

/** Where a shared object can go: as a message into chats, or as a message to contacts. */
enum class ShareTargetType {
    ChatMessage, ContactMessage
}
