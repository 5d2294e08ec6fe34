/*
 * Stand-in for the MaterialScrollBar library (com.turingtechnologies.materialscrollbar), which the
 * registry here does not serve. Only what the contacts list uses: a bar beside a RecyclerView
 * whose indicator shows the letter of the first visible row, as the adapter names it.
 */
package com.turingtechnologies.materialscrollbar

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** An adapter that names each row by one character for the indicator. */
interface INameableAdapter {
    fun getCharacterForElement(element: Int): Char
}

/** The label the bar shows while the list scrolls. */
open class Indicator(context: Context) : AppCompatTextView(context) {
    open fun setCharacter(character: Char) {
        text = character.toString()
    }
}

/** Shows the first letter of the first visible row. */
class AlphabetIndicator(context: Context?) : Indicator(context!!)

/** A scroll bar on the end side of [recyclerView]. */
open class MaterialScrollBar(context: Context, private val recyclerView: RecyclerView) : FrameLayout(context) {
    var indicator: Indicator? = null
        private set

    init {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = showFirstVisible()
        })
    }

    fun setIndicator(indicator: Indicator, addSpaceSide: Boolean): MaterialScrollBar {
        this.indicator = indicator
        removeAllViews()
        addView(indicator)
        showFirstVisible()
        return this
    }

    private fun showFirstVisible() {
        val adapter = recyclerView.adapter as? INameableAdapter ?: return
        val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        if (position >= 0) indicator?.setCharacter(adapter.getCharacterForElement(position))
    }
}

/** The library's draggable bar; here the same bar as [MaterialScrollBar]. */
class DragScrollBar(context: Context, recyclerView: RecyclerView, lightOnTouch: Boolean) :
    MaterialScrollBar(context, recyclerView)
