/*
 * A concrete rounded image chip with a title. It can be built from a ChipItem's title, image and
 * fallback, or from those three values given directly. Both of these constructors use a corner
 * radius of 16.
 */
package de.weldetia.zennolin.customs.views.chip

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.picker.model.ChipItem

class SCChip : RoundedImageChip {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, item: ChipItem) : this(
        context,
        item.getChipTitle(),
        item.getChipImage(),
        item.getChipFallbackImage()
    )

    constructor(
        context: Context?, title: String, imageSource: FileSource?,
        @DrawableRes fallback: Int
    ) : super(context, imageSource, fallback, 16f) {
        // The title is set only after the superclass constructor has already started loading the
        // image.
        text = title
    }

    companion object
}
