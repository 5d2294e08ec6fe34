package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of a header's actions; its layout config (Databinder.bindLayoutConfig) sets it to a
 * row or a column.
 */
class OverflowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
