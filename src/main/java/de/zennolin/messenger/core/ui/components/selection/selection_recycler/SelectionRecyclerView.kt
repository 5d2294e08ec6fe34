package de.zennolin.messenger.core.ui.components.selection.selection_recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of choices of the advanced channel settings (`fragment_channel_advanced_settings`).
 * No file of the first commit fills it, so it holds no more than the list itself.
 */
class SelectionRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs)
