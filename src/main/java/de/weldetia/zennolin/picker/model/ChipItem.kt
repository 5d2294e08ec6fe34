package de.weldetia.zennolin.picker.model

import androidx.annotation.DrawableRes
import de.weldetia.zennolin.file_management.FileSource

/** What a chip (`SCChip`) shows of an item: its title, its image and the icon until that loads. */
interface ChipItem {
    fun getChipTitle(): String

    fun getChipImage(): FileSource?

    @DrawableRes
    fun getChipFallbackImage(): Int
}
