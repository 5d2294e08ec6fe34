/*
 * Draws one month as a grid of square cells, seven per row. Each property setter invalidates the
 * view, so onDraw repaints from the current values.
 */
package de.weldetia.zennolin.calendar.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import java.util.Calendar

/**
 * The days of [monthIndex] (0 for January) of [year] drawn as a grid of weeks: the [selectedDay]
 * circled, a dot under each day on which one of [eventTimes] falls.
 */
class MonthView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var year = 0
        set(value) { field = value; invalidate() }
    var monthIndex = 0
        set(value) { field = value; invalidate() }
    var selectedDay = 0
        set(value) { field = value; invalidate() }
    var eventTimes: List<Long> = emptyList()
        set(value) { field = value; invalidate() }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Six rows of square cells, each a seventh of the width. For example, a width of 700 asks
        // for a height of 600, within the parent's limits.
        setMeasuredDimension(width, resolveSize(width / 7 * 6, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val first = Calendar.getInstance().apply { clear(); set(year, monthIndex, 1) }
        // The number of empty cells before day 1, counted from the locale's first day of the week.
        // For example, a Wednesday first (4) with Monday first (2) gives (4 - 2 + 7) % 7 = 2.
        val offset = (first.get(Calendar.DAY_OF_WEEK) - first.firstDayOfWeek + 7) % 7
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Times are read in the default time zone, and only those inside the shown year and month
        // mark a day.
        val marked = eventTimes.map { Calendar.getInstance().apply { timeInMillis = it } }
            .filter { it.get(Calendar.YEAR) == year && it.get(Calendar.MONTH) == monthIndex }
            .map { it.get(Calendar.DAY_OF_MONTH) }.toSet()
        val cell = width / 7f
        for (day in 1..days) {
            // Cell index offset + day - 1 gives the column (mod 7) and the row (div 7). With
            // offset 2, day 6 is index 7, which is column 0 of row 1, at its centre.
            val x = ((offset + day - 1) % 7 + 0.5f) * cell
            val y = ((offset + day - 1) / 7 + 0.5f) * cell
            if (day == selectedDay) {
                // The ring and the dot share one paint, so the style is set before each.
                markPaint.style = Paint.Style.STROKE
                canvas.drawCircle(x, y, cell * 0.4f, markPaint)
            }
            // Shifting the baseline by a third of the text size roughly centres the number
            // vertically.
            canvas.drawText(day.toString(), x, y + textPaint.textSize / 3, textPaint)
            if (day in marked) {
                markPaint.style = Paint.Style.FILL
                canvas.drawCircle(x, y + cell * 0.3f, cell * 0.05f, markPaint)
            }
        }
    }
}
