package de.zennolin.messenger.core.ui.bitmap.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import de.zennolin.messenger.core.ui.bitmap.shapes.OutlineBorderConfig

/**
 * Falls die Bitmap null ist, wird null zurückgegeben.
 *
 * Ansonsten wird aus der Bitmap (Bild) eine runde / ovale Form gebaut und, falls [borderConfig] gesetzt ist,
 * mit einem inneren und einem äußeren Rand versehen. Die ursprüngliche Bitmap wird dabei recycelt.
 *
 * @param borderConfig Rand, welchen die neue Bitmap haben soll.
 *
 * @return Die bearbeitete Bitmap. Falls die Bitmap null war, kommt null.
 */
fun Bitmap?.applyOutlineBorder(borderConfig: OutlineBorderConfig? = null): Bitmap? {
    if (this == null) {
        return null
    }

    // The output has the source's size. The oval fills these bounds, so a non-square source
    // becomes an ellipse.
    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val sourceRect = Rect(0, 0, this.width, this.height)
    val targetRect = RectF(sourceRect)
    val paint = Paint()

    paint.color = Color.WHITE
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL

    // Clears to transparent so the corners outside the oval stay see-through.
    canvas.drawARGB(0, 0, 0, 0)
    canvas.drawOval(targetRect, paint)

    // SRC_IN keeps source pixels only where the white oval already lies, cutting the image to the
    // oval.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, sourceRect, sourceRect, paint)

    if (borderConfig != null) {
        val borderSizeIn = borderConfig.borderSizeIn
        val borderSizeOut = borderConfig.borderSizeOut

        paint.color = borderConfig.borderInnerColor
        paint.style = Paint.Style.STROKE
        // The xfermode is still SRC_IN. The stroke is centred on the bitmap edge, so its outer
        // half is clipped.
        paint.strokeWidth = borderSizeIn.toFloat()
        canvas.drawOval(targetRect, paint)

        // Drawn over the inner stroke, so the inner colour shows only if borderSizeIn exceeds
        // borderSizeOut.
        paint.color = borderConfig.borderOuterColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderSizeOut.toFloat()
        canvas.drawOval(targetRect, paint)
    }
    // The drawing above reads from the receiver, so it is recycled only afterwards. Callers must
    // not reuse it.
    this.recycle()

    return bitmap
}
