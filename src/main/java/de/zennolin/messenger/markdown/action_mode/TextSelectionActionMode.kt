/*
 * Adds one menu item for each MarkdownFeatures entry when the selection mode starts. When an item
 * is clicked, its id leads back to the entry, the listener is told, and the mode ends.
 */
package de.zennolin.messenger.markdown.action_mode

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/** The input's text selection mode: beside the system's own actions it offers the [MarkdownFeatures]. */
class TextSelectionActionMode(
    private val context: Context,
    private val listener: TextSelectionActionListener
) : ActionMode.Callback {

    interface TextSelectionActionListener {
        fun onFeatureSelected(markdownFeature: MarkdownFeatures)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Ids are ordinal + 1, so BOLD is 1 and MONOSPACE 4, and none is 0, the value of
        // Menu.NONE.
        MarkdownFeatures.entries.forEach { menu.add(Menu.NONE, it.ordinal + 1, Menu.NONE, context.getString(it.title)) }
        return true
    }

    /**
     * Returning false tells the system that the menu was left unchanged.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // The id minus one is the ordinal again. Any other id, such as a system action, returns
        // false so the system handles it.
        val feature = MarkdownFeatures.entries.getOrNull(item.itemId - 1) ?: return false
        listener.onFeatureSelected(feature)
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) = Unit
}
