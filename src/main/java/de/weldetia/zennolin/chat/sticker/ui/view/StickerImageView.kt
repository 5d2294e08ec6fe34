/*
 * Loads the image address of the sticker it is given into itself with Glide, tied to this view,
 * and names the sticker for accessibility.
 */
package de.weldetia.zennolin.chat.sticker.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room

/** Shows a sticker's image; nothing without a sticker or while it has no image. */
class StickerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun setSticker(sticker: Sticker_Room?) {
        // Null without a sticker, so the description goes when the sticker does.
        contentDescription = sticker?.name
        val imageUrl = sticker?.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            // Clearing the view's Glide request stops an earlier sticker's load from filling the
            // view after it has been blanked.
            Glide.with(this).clear(this)
            setImageDrawable(null)
        } else {
            Glide.with(this).load(imageUrl).into(this)
        }
    }
}
