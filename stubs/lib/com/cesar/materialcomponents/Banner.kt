/*
 * Stand-in for the Banner view of the MaterialComponents banner library (com.cesar.materialcomponents),
 * which no registry here serves: a message line with a left and a right button, shown and hidden
 * by the screen that holds it.
 */
package com.cesar.materialcomponents

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val textView = TextView(context)
    private val leftButton = Button(context)
    private val rightButton = Button(context)

    init {
        orientation = VERTICAL
        addView(textView)
        addView(LinearLayout(context).apply {
            addView(leftButton)
            addView(rightButton)
        })
        visibility = GONE
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setLeftButton(text: CharSequence?, action: () -> Unit) {
        leftButton.text = text
        setLeftButtonAction(action)
    }

    fun setRightButton(text: CharSequence?, action: () -> Unit) {
        rightButton.text = text
        setRightButtonAction(action)
    }

    fun setLeftButtonAction(action: () -> Unit) {
        leftButton.setOnClickListener { action() }
    }

    fun setRightButtonAction(action: () -> Unit) {
        rightButton.setOnClickListener { action() }
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
