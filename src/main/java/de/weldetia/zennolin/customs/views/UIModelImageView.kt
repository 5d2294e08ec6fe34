package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.utils.FileTypeUtils

/**
 * An image view that shows a [UIImageModel]: the icon of the file type the model holds.
 */
class UIModelImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Shows the icon of [model]'s file type, nothing without a model. */
    fun setImageModel(model: UIImageModel?) {
        setImageResource(model?.getFileTypeIcon() ?: 0)
    }

    /** A model with an image: its file's type, that type's icon and the file's source. */
    interface UIImageModel {
        /** The icon shown for the model; its placeholder unless the model says otherwise. */
        fun getFileTypeIcon(): Int = getPlaceholderResId()

        /** The icon shown where the model has no image of its own; none (0) unless it says. */
        fun getPlaceholderResId(): Int = 0

        /** A name shown for the image (its initials) where there is no picture; none by default. */
        fun getDisplayName(): String? = null

        fun getFileType(): FileTypeUtils.FileTypes

        fun getFileSource(context: Context?): FileSource?
    }
}
