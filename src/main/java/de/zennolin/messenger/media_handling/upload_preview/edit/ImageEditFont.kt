package de.zennolin.messenger.media_handling.upload_preview.edit

import android.graphics.Typeface

/**
 * Font styles for the use in the image editor.
 * @param fontFamily the font family name passed to [Typeface.create]
 * @param style the style argument as described in [Typeface.create]
 */
enum class ImageEditFont(val fontFamily: String, val style: Int) {
    STYLE_1("sans-serif-black", Typeface.NORMAL),
    STYLE_2("serif", Typeface.BOLD),
    STYLE_3("monospace", Typeface.NORMAL),
    STYLE_4("serif-monospace", Typeface.NORMAL),
    STYLE_5("casual", Typeface.NORMAL),
    STYLE_6("cursive", Typeface.BOLD);

    /**
     * Each call creates a Typeface from this family and style. Nothing is cached here.
     */
    fun toTypeFace(): Typeface {
        return Typeface.create(fontFamily, style)
    }

}
