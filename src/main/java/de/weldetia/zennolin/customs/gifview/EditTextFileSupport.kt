/*
 * Lets keyboards commit images and other files into the text field and passes each item to the
 * registered handler according to its MIME type. onCreateInputConnection announces the accepted
 * types and wraps the normal connection. The wrapper's callback reads the handler field only when
 * content arrives, so a handler set after the connection was made still receives it.
 */
package de.weldetia.zennolin.customs.gifview

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * A text field that also takes content the keyboard inserts (GIFs, images, other files) and hands
 * it, by its type, to the content handler.
 */
class EditTextFileSupport @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * Each method answers whether the item was taken, and that answer is what the keyboard gets
     * back for the commit.
     */
    @Suppress("ClassName")
    interface onReceiveImeContent {
        fun onReceiveGif(inputContentInfo: InputContentInfoCompat): Boolean
        fun onReceivePng(inputContentInfo: InputContentInfoCompat): Boolean
        fun onReceiveJpeg(inputContentInfo: InputContentInfoCompat): Boolean
        fun onReceiveWebp(inputContentInfo: InputContentInfoCompat): Boolean
        fun onReceiveOther(inputContentInfo: InputContentInfoCompat): Boolean
    }

    private var imeContentHandler: onReceiveImeContent? = null

    fun setImeContentHandler(handler: onReceiveImeContent?) {
        imeContentHandler = handler
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        // Both patterns are announced, so keyboards may offer any file type, not only images.
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*", "*/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            val handler = imeContentHandler ?: return@createWrapper false
            // Where the keyboard grants read access to the item's URI, the grant is taken before
            // any handler runs; if taking it fails, the item is refused.
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    return@createWrapper false
                }
            }
            val description = info.description
            // The checks run in this order and the first match wins: a description listing both
            // image/png and image/gif goes to onReceiveGif.
            when {
                description.hasMimeType("image/gif") -> handler.onReceiveGif(info)
                description.hasMimeType("image/png") -> handler.onReceivePng(info)
                description.hasMimeType("image/jpeg") -> handler.onReceiveJpeg(info)
                description.hasMimeType("image/webp") -> handler.onReceiveWebp(info)
                else -> handler.onReceiveOther(info)
            }
        }
    }
}
