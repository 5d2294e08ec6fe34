package de.weldetia.zennolin.room.encrypted.lite

/** A chat's id and name, as the rows that name a chat (e.g. an event's channel invitation) show it. */
data class ChatLite(val id: Long, val name: String)
