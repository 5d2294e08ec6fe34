package de.weldetia.zennolin.customs.views

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.utils.FileTypeUtils

/**
 * An image view that shows a [UIImageModel]: the icon of the file type the model holds, and the
 * model's image where the app holds it ([DataSource.LOCAL], e.g. a sticker). The server's images
 * come through the file transfers, which this view doesn't start: they keep the icon.
 */
class UIModelImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Where a model's image comes from: the app's own storage, or the server. */
    enum class DataSource { LOCAL, NETWORK }

    /** Shows the icon of [model]'s file type, then its image where the app holds it; nothing without a model. */
    fun setImageModel(model: UIImageModel?) {
        setImageResource(model?.getFileTypeIcon() ?: 0)
        val source = model?.takeIf { it.getDataSource() == DataSource.LOCAL }?.getFileSource(context) ?: return
        Uri.parse(source.url).path?.let(BitmapFactory::decodeFile)?.let(::setImageBitmap)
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

        /** Where the image comes from; the server unless the model says. */
        fun getDataSource(): DataSource = DataSource.NETWORK

        /** Whether the server's image is fetched by GET rather than POST. */
        fun isGetRequest(): Boolean = false
    }
}
