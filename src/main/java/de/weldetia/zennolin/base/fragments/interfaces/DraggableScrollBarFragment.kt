package de.weldetia.zennolin.base.fragments.interfaces

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.DragScrollBar
import com.turingtechnologies.materialscrollbar.INameableAdapter
import com.turingtechnologies.materialscrollbar.MaterialScrollBar

/** A list screen with a scroll bar to drag, which names the rows by letter where the adapter can. */
interface DraggableScrollBarFragment {

    var scrollBar: MaterialScrollBar?

    /** Whether the screen's views exist yet. */
    fun hasBinding(): Boolean

    fun setupScrollBar(recyclerView: RecyclerView) {
        if (scrollBar == null) scrollBar = DragScrollBar(recyclerView.context, recyclerView, true)
    }

    /** A scroll bar in [root] beside [recyclerView] whose indicator shows the first row's letter. */
    fun setupAlphabeticScrollBar(root: ConstraintLayout, recyclerView: RecyclerView, adapter: INameableAdapter) {
        setupScrollBar(recyclerView)
        val bar = scrollBar ?: return
        bar.setIndicator(AlphabetIndicator(root.context), true)
        if (bar.parent == null) root.addView(bar)
    }
}
