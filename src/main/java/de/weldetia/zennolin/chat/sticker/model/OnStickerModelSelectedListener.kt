package de.weldetia.zennolin.chat.sticker.model

import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel

/** Told when a cell of the sticker gallery is tapped, with the cell's model. */
fun interface OnStickerModelSelectedListener {
    fun onStickerModelSelected(model: StickerUIModel?)
}
