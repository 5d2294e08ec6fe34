/*
 * Lets the user pick non-folder cloud files and hands them back to the calling activity as a
 * result. A long click on a file starts multi-selection through a lazily built action-mode
 * handler. Choosing the apply action passes the selected IDs to returnSelectedFiles, which takes
 * the files the adapter's models already hold and loads the rest through the view model before
 * finishing the activity.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler
import de.weldetia.zennolin.cloud.model.FileUIListModel

import java.util.ArrayList
import java.util.HashSet

class ShareCloudFragment : BaseCloudOverviewFragment() {

    /**
     * Evaluates to null when the host is not an AppCompatActivity or no adapter exists yet, and
     * because lazy caches its first result, that null is kept for the fragment's lifetime.
     */
    private val actionModeHandler by lazy {
        val activity = this.activity as? AppCompatActivity ?: return@lazy null
        val adapter = getFileListAdapter() ?: return@lazy null
        MultiSelectActionModeHandler(activity, R.menu.menu_apply, adapter) { actionItemId ->
            if (actionItemId == R.id.action_apply) {
                val fileIDs = adapter.getSelectedItemIds()
                returnSelectedFiles(fileIDs)
            }
        }
    }

    /**
     * Plain clicks do nothing here; selection only starts through a long click.
     */
    override fun onItemClick(model: FileUIListModel, position: Int) {

    }

    override fun onItemLongClick(model: FileUIListModel, position: Int): Boolean {
        if (!model.getFileRoom().isFolder) {
            getFileListAdapter()?.let {
                // Creates the action mode handler on first use
                actionModeHandler
                it.toggleItem(model)
                return true
            }
        }
        // Folders, or a missing adapter, leave the long click unconsumed.
        return false
    }

    private fun returnSelectedFiles(fileIDs: Set<Long>) {
        val activity = this.activity ?: return
        val adapter = getFileListAdapter() ?: return
        // Only models that already carry an API file land here, so a size equal to fileIDs means
        // every selection was resolved without loading.
        val result = ArrayList(adapter.getSelectedItemModels().mapNotNull { it.getApiFile() })
        if (fileIDs.size == result.size) {
            activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("file_storage", result))
            activity.finish()
        }
        // The IDs left after removing the resolved ones are loaded from the view model and
        // appended before the result is set.
        val virtualIDs = fileIDs as? HashSet<Long> ?: return
        virtualIDs.removeAll(result.map { it.getIDPrimitive() })
        getCloudFilesViewModel()?.getFiles(*virtualIDs.toLongArray())?.observe(viewLifecycleOwner) { encryptedFiles ->
            result.addAll(encryptedFiles.map { it.toFile() })
            activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("file_storage", result))
            activity.finish()
        }
    }

    override fun getEmptyStateResId(): Int = -1

    override fun showsSearchBar(): Boolean = false

    override fun getLayoutColumnCount(): Int = 8

    override fun allowsMultiSelect(): Boolean = true

    override fun onBottomBarViewReady(v: View?) {
        // NOP
    }
}
