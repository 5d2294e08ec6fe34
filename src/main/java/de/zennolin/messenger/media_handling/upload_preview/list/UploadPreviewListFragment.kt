/*
 * Shows the files chosen for upload in a grid and lets the user preview them, select and delete
 * them, add more through a file picker, or send them back to the hosting activity. The list and
 * the selection flags live in the activity-scoped UploadPreviewViewModel, so FilePreviewFragment
 * sees the same data. A tap opens the preview unless some file is selected. A long press starts a
 * contextual action mode whose delete action removes the selected files and closes the fragment
 * once none remain. Back navigation asks once for confirmation before leaving.
 */
package de.zennolin.messenger.media_handling.upload_preview.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.customs.recycler.DynamicGridLayoutManager
import de.weldetia.zennolin.databinding.FragmentUploadPreviewListBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.core.extensions.dpToPxRounded
import de.zennolin.messenger.core.extensions.ui.createFragmentMaterialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.extensions.ui.showLongToast
import de.zennolin.messenger.core.extensions.ui.tintIcon
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.media_handling.result_receiver.FileResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.launchFilePicker
import de.zennolin.messenger.media_handling.result_receiver.registerForFileResult
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewFragment
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewViewModel
import de.zennolin.messenger.ui_models.AppBarModel

class UploadPreviewListFragment : TopBarBaseFragment(), MenuProvider {

    /**
     * Scoped to the activity, so openFilePreview's ViewModelProvider(activity) lookup returns this
     * same instance and the preview fragment shares the file list and selected index.
     */
    private val viewModel by activityViewModels<UploadPreviewViewModel>()

    /**
     * Non-null only while the delete action mode is showing; onDestroyActionMode resets it to
     * null.
     */
    private var actionMode: ActionMode? = null
    /**
     * Becomes true only through the discard dialog's positive button, so canGoBack lets navigation
     * through from then on.
     */
    private var discardConfirmed = false

    private lateinit var binding: FragmentUploadPreviewListBinding
    private lateinit var adapter: UploadPreviewListAdapter

    private val fileResultReceiver = object : FileResultReceiver {
        override var fileLauncher: ActivityResultLauncher<String>? = null

        // The picker's fileLimitExceeded flag is not read; the limit warning comes from the view
        // model's own result inside addFiles.
        override fun onFilesReceived(providers: Collection<FileProvider<*>>, fileLimitExceeded: Boolean) {
            addFiles(providers)
        }
    }

    private val deleteActionCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.menu_delete, menu)

            // Prefers the action bar's themed context so colorOnPrimary matches the bar the delete
            // icon sits on, falling back to the plain activity.
            val ctx = (activity as? BaseActivity)?.supportActionBar?.themedContext ?: activity
            ctx?.let {
                val color = it.getColorFromAttr(R.attr.colorOnPrimary)
                menu.findItem(R.id.action_delete_item).tintIcon(color)
            }
            return true
        }

        // Returning false tells the framework the menu was not changed on refresh.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            if (item.itemId == R.id.action_delete_item) {
                viewModel.removeFiles(viewModel.selectedFiles())
                // Deleting every file leaves nothing to upload, so the fragment closes itself with
                // a toast instead of showing an empty grid.
                if (viewModel.files.isEmpty()) {
                    showToast(R.string.upload_preview_no_files_selected)
                    closeFragment()
                }
                // Finishing triggers onDestroyActionMode, which clears the remaining selection and
                // nulls actionMode.
                actionMode?.finish()
                return true
            }
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            viewModel.clearSelection()
            actionMode = null
        }
    }

    private val fileItemClickListener = object : UploadPreviewItemCallback {
        override fun onItemClick(view: View?, file: UploadPreviewFile) {
            // Selection mode is inferred from the selected flags, not from actionMode. With two
            // files selected, tapping one leaves the title as "1", and tapping the last one
            // finishes the mode.
            if (viewModel.selectedFiles().isNotEmpty()) {
                file.selected = !file.selected
                when {
                    viewModel.selectedFiles().isEmpty() -> actionMode?.finish()
                    else -> {
                        actionMode?.title = viewModel.selectedFiles().size.toString()
                    }
                }
            } else {
                // The index is the file's position in the view model list, which
                // FilePreviewFragment reads back through selectIndex.
                openFilePreview(viewModel.indexOf(file))
            }
        }

        @SuppressLint("RestrictedApi")
        override fun onItemLongClick(view: View?, file: UploadPreviewFile) {
            if (viewModel.selectedFiles().isEmpty()) {
                // The first long press opens the action mode on the activity's toolbar. If the
                // activity is not an ActionBarInterface, actionMode stays null, yet the file is
                // still marked selected.
                actionMode = (activity as? ActionBarInterface)?.getToolbar()
                    ?.startActionMode(deleteActionCallback)
                file.selected = true
            } else {
                file.selected = !file.selected
            }
            when {
                viewModel.selectedFiles().isEmpty() -> actionMode?.finish()
                else -> {
                    actionMode?.title = viewModel.selectedFiles().size.toString()
                }
            }
        }

        override fun onThumbnailLoaded() {
            // Lets a shared-element enter transition that was postponed until a thumbnail was
            // drawn start now.
            activity?.supportStartPostponedEnterTransition()
        }
    }

    private fun openFilePreview(fileIndex: Int) {
        val activity = activity as UploadPreviewActivity? ?: return
        ViewModelProvider(activity)[UploadPreviewViewModel::class.java].selectIndex(fileIndex)
        openFragment(FilePreviewFragment.createBundle(), true)
    }

    private fun sendFiles() {
        // getResultFiles runs off the main thread before the activity finishes with the result.
        launchInBackground {
            val activity = activity as? UploadPreviewActivity
            activity?.finishWithResult(viewModel.getResultFiles())
        }
    }

    private fun addFiles(providers: Collection<FileProvider<*>>) {
        launchInBackground {
            // The fragment may be detached by the time the coroutine runs; in that case it gives
            // up without adding anything.
            val ctx = context ?: return@launchInBackground
            // true when the file limit was exceeded
            if (!viewModel.addFiles(ctx, providers)) {
                return@launchInBackground
            }
            // The toast is posted back to the main thread because this block runs in the
            // background.
            launchOnMain {
                showLongToast(R.string.upload_preview_exceed_waring)
            }
        }
    }

    override fun canGoBack(): Boolean {
        // Until discard is confirmed, each back press shows the dialog and is blocked; Cancel
        // leaves the flag false, so the next press asks again.
        if (!discardConfirmed) {
            createFragmentMaterialAlertDialogBuilder()
                .setTitle(R.string.upload_preview_cancel_title)
                .setMessage(R.string.upload_preview_cancel_message)
                .setPositiveButton(R.string.discard) { _, _ ->
                    discardConfirmed = true; closeFragment()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()

            return false
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUploadPreviewListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flags so a recreated view does not come back in selection mode without an
        // action mode.
        viewModel.clearSelection()
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.upload_preview_title)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // When the view model allows no more files, the add item is never inflated.
        if (!viewModel.canAddFiles()) return
        menuInflater.inflate(R.menu.menu_add_file_preview, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_add) {
            fileResultReceiver.launchFilePicker()
            return true
        }
        return false
    }

    override fun setupViews(view: View, context: Context) {
        binding.files.layoutManager =
            DynamicGridLayoutManager(context, COLUMN_WIDTH_DP.dpToPxRounded(), 1)
        adapter = UploadPreviewListAdapter(fileItemClickListener, context)
        binding.files.adapter = adapter

        viewModel.filesLiveData.observe(viewLifecycleOwner) {
            // The empty check runs before setItems, so only updates after a non-empty list resume
            // the transition here; the first fill waits for onThumbnailLoaded.
            if (!adapter.isEmpty()) launchOnMain { activity?.supportStartPostponedEnterTransition() }
            adapter.setItems(it)
        }

        // Registers the result launcher during view setup, before onMenuItemSelected can launch
        // the picker.
        fileResultReceiver.registerForFileResult(this)

        binding.sendFab.setOnClickListener { sendFiles() }
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The add item is tied to the view lifecycle and is shown only while the view is at least
        // STARTED.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    companion object {
        private const val COLUMN_WIDTH_DP = 110

        @JvmStatic
        fun createBundle(): FragmentCreationBundle {
            // Declares TopBarActivityBase as the host activity type for this fragment.
            return FragmentCreationBundle.Builder(
                UploadPreviewListFragment::class.java,
                TopBarActivityBase::class.java
            )
                .build()
        }
    }
}
