package de.weldetia.zennolin.room.encrypted.entities

/**
 * A sticker: its [name], which a sticker message carries as its text, and the address of its
 * image. A plain value (no table stores stickers yet: see the README's stickers).
 */
data class Sticker_Room(val name: String, val imageUrl: String?)
