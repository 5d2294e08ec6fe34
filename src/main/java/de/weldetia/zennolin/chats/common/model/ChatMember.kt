package de.weldetia.zennolin.chats.common.model

/**
 * A member of a chat: the user's [id], [name] and [status] text. `toChatMember` passes null for the
 * last three values and nothing reads them, so no file shows their types: they are kept unread.
 */
data class ChatMember(
    val id: Long,
    val name: String,
    val status: String,
    private val extra1: Any?,
    private val extra2: Any?,
    private val extra3: Any?
)
