package de.zennolin.messenger.core.ui.bitmap.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logWarning

object BitmapUtils2 {

    /**
     * Erstellen eine Bitmap, welche den übergebenenen Text schreibt. Die Methode ist bemüht, den Text in die Mitte der Bitmap zu zentrieren.
     *
     * @param text Der Text, welcher auf Bitmap gezeichnet werden soll.
     * @param size Die Größe der Bitmap. In Quadrat-Maße. (Pixel)
     * @param textColor Die Schriftfarbe des Textes
     * @param backgroundColor Die Hintergrundfarbe der Bitmap.
     */
    fun createTextBitmap(text: String?, size: Int, @ColorInt textColor: Int, @ColorInt backgroundColor: Int): Bitmap? {
        val bitmap = try {
            // A size of 0 or less throws here, and the caller then gets null.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        } catch (e: IllegalArgumentException) {
            logError(message = "Exception: ", throwable = e)
            return null
        }

        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)

        val paint = Paint()
        paint.color = textColor
        // The glyph height is half the bitmap side.
        paint.textSize = size / 2f
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true

        val xPos = size / 2f
        // Ascent is negative and descent positive. With size 100, ascent -40 and descent 10, yPos
        // = 50 + 15 = 65.
        val yPos = (size / 2f) - (paint.descent() + paint.ascent()) / 2

        // Blank text still returns a bitmap filled with the background colour.
        if (text.isNullOrBlank()) {
            logWarning(message = "Text is null or blank. The resulting bitmap might be empty.")
        } else {
            canvas.drawText(text, xPos, yPos, paint)
        }

        return bitmap
    }
}
