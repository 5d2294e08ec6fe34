package de.weldetia.zennolin.actionmode

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter

/**
 * The top bar's action mode while rows of [adapter] are selected: it shows [menuRes]'s actions and
 * the number selected, hands a clicked action's id to [onActionItemClicked], and clears the
 * selection when it closes.
 */
class MultiSelectActionModeHandler(
    private val activity: AppCompatActivity,
    @MenuRes private val menuRes: Int,
    private val adapter: SortedListBaseAdapter<*, *, *>,
    private val onActionItemClicked: (Int) -> Unit
) : ActionMode.Callback {

    private var actionMode: ActionMode? = null

    init {
        adapter.addOnItemSelectionStartedListener { actionMode = activity.startSupportActionMode(this) }
        adapter.addOnItemSelectionChangedListener { _, _, _ -> actionMode?.title = adapter.selectedIds.size.toString() }
        adapter.addOnItemSelectionClearedListener { finishActionMode() }
    }

    fun finishActionMode() {
        actionMode?.finish()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(menuRes, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        onActionItemClicked(item.itemId)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        adapter.clearSelection()
    }
}
