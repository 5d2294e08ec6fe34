package de.weldetia.zennolin.chat.sticker.ui.model

import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room

/** A cell of the sticker gallery: the [sticker] it shows. */
class StickerUIModel(val sticker: Sticker_Room)
