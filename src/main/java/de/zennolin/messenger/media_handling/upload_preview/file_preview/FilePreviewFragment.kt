/*
 * Shows the files picked for upload in a swipeable pager with tabs, a caption input, a rename
 * dialog, an entry to the image editor and playback for playable pages. When the user sends, it
 * finishes the host activity with the result files. The activity-scoped UploadPreviewViewModel
 * owns the file list, the selected index and the read-only, upload and edit flags. filesLiveData
 * feeds the adapter through updateAdapterFiles, which sets the initialized flag; page-selection
 * callbacks do nothing until that flag is set. One ExoPlayer per view is passed from one
 * PlayableViewHolder to the next by startPlaybackDelayed, and player events go only to the holder
 * held in playbackHolder.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageInputUIModel
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.coroutines.launchInLifecycle
import de.weldetia.zennolin.databinding.FragmentUploadPreviewFilePreviewBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.FileTypeUtils
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.core.extensions.isFalse
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.ui.createPopupMenu
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromFragment
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromView
import de.zennolin.messenger.core.extensions.ui.isLandscapeFragment
import de.zennolin.messenger.core.extensions.ui.restoreWindowInsets
import de.zennolin.messenger.core.extensions.ui.updateSystemUi
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import de.zennolin.messenger.media_handling.upload_preview.edit.UploadPreviewImageEditFragment
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay

/**
 * In portrait the fragment adds itself as the toolbar's menu provider. In landscape setupMenu
 * skips that, and the More action reuses onCreateMenu and onMenuItemSelected on a popup instead.
 */
class FilePreviewFragment : TopBarBaseFragment(), MenuProvider {

    /**
     * Scoped to the activity, so the files, the selection and the flags outlive this fragment's
     * view.
     */
    private val viewModel: UploadPreviewViewModel by activityViewModels()

    private lateinit var binding: FragmentUploadPreviewFilePreviewBinding
    private lateinit var model: FilePreviewModel
    private lateinit var adapter: FilePreviewAdapter
    private lateinit var inputModel: MessageInputUIModel
    private lateinit var player: ExoPlayer

    /**
     * Stays false until the first file list is submitted. Until then onPageSelected ignores the
     * pager's early callbacks, so they cannot overwrite the selection stored in the view model.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Index of the page whose holder last got the player. It starts unset, so the first attach is
     * never treated as a page change.
     */
    private val selectedIndex = AtomicInteger(unsetInt())
    /**
     * Null when the adapter has no file at the selected index, for example while the list is still
     * empty.
     */
    private val currentFile get() = adapter.getFileAt(getSelectedIndex())
    /**
     * Held weakly so a recycled ViewHolder is not kept alive by the player listener.
     */
    private var playbackHolder: WeakReference<PlayableViewHolder> = WeakReference(null)
    /**
     * ViewPager2 keeps its pages in an internal RecyclerView as its first child; the safe cast
     * yields null if that child is missing.
     */
    private val recyclerView get() = binding.fileViewPager.getChildAt(0) as? RecyclerView
    private fun getSelectedIndex() = viewModel.selectedIndex ?: 0
    /**
     * Null when the page is not laid out yet or its holder is not a PlayableViewHolder.
     */
    private fun getPlayableHolderAt(position: Int = getSelectedIndex()): PlayableViewHolder? {
        return recyclerView?.findViewHolderForAdapterPosition(position) as? PlayableViewHolder
    }

    /**
     * Runs only when fitsTabWidths reports that the tabs would be too narrow. It then switches to
     * scrolling tabs and pads the first and last tab so that either one can scroll to the centre.
     * Example: a 1000 px tab bar with a 200 px first tab gives that tab a 400 px start margin.
     */
    private fun updateTabLayout() {
        if (viewModel.isTabsHidden) return
        val numberOfItems = viewModel.files.size

        val fits = fitsTabWidths(
            numberOfItems,
            resources.getDimension(R.dimen.file_preview_tab_min_width),
            resources.getDimension(R.dimen.file_preview_tab_margin)
        )
        if (fits) {
            binding.tabLayout.tabGravity = TabLayout.GRAVITY_START
            binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

            // In portrait the end margin is cleared so the scrolling strip spans the full width.
            if (isLandscapeFragment.isFalse()) {
                (binding.tabLayout.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                // Reassigning the same layout params makes the view request a layout, so the
                // changed margin is applied; the same holds at the first and last tab below.
                binding.tabLayout.layoutParams = binding.tabLayout.layoutParams
            }

            // The tab views sit inside the TabLayout's first child, the tab strip.
            val tabStrip = binding.tabLayout.getChildAt(0) as ViewGroup
            val firstTab = tabStrip.getChildAt(0)
            val lastTab = tabStrip.getChildAt(tabStrip.childCount - 1)

            val startSpace = (binding.tabLayout.width - firstTab.width) / 2
            val endSpace = (binding.tabLayout.width - lastTab.width) / 2

            (firstTab.layoutParams as ViewGroup.MarginLayoutParams).marginStart = startSpace
            firstTab.layoutParams = firstTab.layoutParams

            (lastTab.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = endSpace
            lastTab.layoutParams = lastTab.layoutParams

            // Posted so the new margins are laid out before the bar scrolls to the selected tab.
            binding.tabLayout.post {
                binding.tabLayout.requestLayout()
                binding.tabLayout.setScrollPosition(getSelectedIndex(), 0.0f, true)
            }
        }
    }

    /**
     * The dialog preselects the current name without its extension, and on confirm the file's
     * lowercased extension is added back. Example: for "Photo.JPG" it shows "Photo"; entering "
     * Trip " renames the file to "Trip.jpg" and sets that as the title.
     */
    private fun showRenameDialog() {
        val editTitle = getString(R.string.rename_file)
        val hint = getString(R.string.file_edit_new_name)
        val oldName = currentFile?.getCachedName() ?: ""
        val preselectedText = FileTypeUtils.getNameWithoutExtension(oldName)

        fun getExtension(file: UploadPreviewFile) =
            FileTypeUtils.getExtension(file.getCachedName() ?: "").lowercase()

        fun getFullName(file: UploadPreviewFile, baseName: String) = "${baseName}.${getExtension(file)}"

        val positiveText = getString(R.string.ok)
        val negativeText = getString(R.string.cancel)
        val dialog = SCTextInputDialog.Builder(
            title = editTitle,
            startText = preselectedText,
            inputRequired = true,
            autoSelect = true,
            positiveText = positiveText,
            negativeText = negativeText,
            hint = hint
        ).build().apply {
            setOnConfirmListener { dialog, _ ->
                currentFile?.let { currentFile ->
                    dialog.inputText.let { newBaseName ->
                        if (newBaseName.isBlank()) {
                            dialog.setError(getString(R.string.name_empty))
                            return@setOnConfirmListener
                        }
                        val newName = getFullName(currentFile, newBaseName.trim())
                        currentFile.setCachedName(newName)
                        this@FilePreviewFragment.appBarModel.title = newName
                    }
                }
            }
        }
        dialog.show(parentFragmentManager, FilePreviewFragment::class.java.simpleName)
    }

    /**
     * Does nothing when there is no selected file or it has no file provider.
     */
    private fun openEditImage() {
        viewModel.selectedFile?.getFileProvider()?.let {
            openImageEditor(it)
        }
    }

    private fun openImageEditor(fileProvider: FileProvider<*>) {
        // The keyboard is hidden before the editor fragment is opened on top.
        hideKeyboardFromFragment()
        openFragment(
            UploadPreviewImageEditFragment.newInstance(fileProvider),
            true
        )
    }

    /**
     * Does nothing unless the host is an UploadPreviewActivity.
     */
    private fun sendFiles() {
        launchInLifecycle {
            (activity as? UploadPreviewActivity)?.finishWithResult(viewModel.getResultFiles())
        }
    }

    // true when the tabs would get narrower than the minimum width
    private fun fitsTabWidths(
        numberOfItems: Int,
        minWidth: Float,
        marginBetweenTabs: Float
    ): Boolean {
        // Example: a 1000 px bar, 5 tabs and a 10 px margin give (1000 - 4 * 10) / 5 = 192 px per
        // tab. With a 200 px minimum this returns true.
        return ((binding.tabLayout.width - (numberOfItems - 1) * marginBetweenTabs) / numberOfItems < minWidth)
    }

    /**
     * Model and adapter are built once per fragment instance. They must exist before
     * onViewLifecycleCreated gives the adapter to the pager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = FilePreviewModel(
            isLandscapeFragment = isLandscapeFragment.isFalse(),
            isUploadAllowed = viewModel.isUploadAllowed,
            isEditAllowed = viewModel.isEditAllowed
        )
        // The adapter's callback hides the keyboard of the caption field.
        adapter = FilePreviewAdapter(App.getContext(), model) {
            hideKeyboardFromView(binding.messageInput.etMessage)
        }
    }

    /**
     * Inflated without a parent, and binding is assigned before any other view code reads it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentUploadPreviewFilePreviewBinding.inflate(inflater, null, false).let {
        binding = it
        binding.root
    }

    /**
     * The player is released only if setupViews created it. The insets callback is removed from
     * the decor view because it writes into this fragment's model.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::player.isInitialized) {
            player.release()
        }
        playbackHolder.clear()
        activity?.window?.decorView?.let {
            ViewCompat.setWindowInsetsAnimationCallback(it, null)
        }
        restoreWindowInsets()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback without releasing the player, so a later selection can start it again.
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Only landscape reapplies the system UI on resume.
        if (isLandscapeFragment.isTrue()) {
            updateSystemUi()
        }
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        // Title falls back to an empty string when no file is selected.
        appBarModel.title = currentFile?.getName(context) ?: ""
        appBarModel.setShowNavigationIcon(isLandscapeFragment.isFalse())
    }

    override fun setupViews(view: View, context: Context) {
        // A new player is created for each view and released in onDestroyView.
        player = ExoPlayer.Builder(context).build()
        player.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                logDebug("onPlaybackStateChanged() called $playbackState")
                // Buffering resets the holder only if it still lasts after 300 ms, so short
                // buffering does not reset the page.
                if (playbackState == Player.STATE_BUFFERING) {
                    launchCoroutine {
                        delay(300)
                        if (player.playbackState == Player.STATE_BUFFERING) {
                            playbackHolder.get()?.let {
                                if (it.isPlayerAttached()) {
                                    it.reset()
                                }
                            }
                        }
                    }
                } else if (playbackState == Player.STATE_READY) {
                    // Once ready, the player is bound to the holder's view, but only if that
                    // holder still has the player attached.
                    playbackHolder.get()?.let {
                        if (it.isPlayerAttached()) {
                            it.bindPlayer(player)
                        }
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                logDebug("onIsPlayingChanged() called")
                // Playing-state changes during buffering are ignored so the holder's controls do
                // not flicker.
                if (player.playbackState == Player.STATE_BUFFERING) {
                    return
                }
                playbackHolder.get()?.let {
                    if (it.isPlayerAttached()) {
                        it.onIsPlayingChanged(isPlaying)
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                logError("File cannot be played (error code: ${error.errorCode}):", error)
                playbackHolder.get()?.let {
                    if (it.isPlayerAttached()) {
                        it.onPlayerError(error)
                    }
                }
            }
        })


        // Read-only mode turns off swiping between files.
        binding.fileViewPager.isUserInputEnabled = !viewModel.isReadOnly

        // Creates one tab per page and keeps tab and page selection in sync; the empty
        // configurator leaves the tabs without text or icon.
        TabLayoutMediator(binding.tabLayout, binding.fileViewPager) { _, _ -> }.attach()

        // The caption field grows to 3 lines in landscape and 6 in portrait.
        inputModel = MessageInputUIModel(
            _maxLines = if (isLandscapeFragment.isTrue()) 3 else 6,
            _imeActionLabel = R.string.file_preview_ime_action_label
        )

        binding.messageInput.setInputModel(inputModel)

        binding.setFilePreviewModel(model)
        binding.setFilePreviewActionHandler(
            FilePreviewActionHandler(
                onSend = ::sendFiles,
                onMore = ::showPopupMenu,
                onNavIcon = parentFragmentManager::popBackStack,
            )
        )
        binding.setAppBarModel(appBarModel)

        if (viewModel.isReadOnly) {
            binding.tabLayout.visibility = View.GONE
            binding.topGradient.visibility = View.GONE
        }

        binding.fileViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                // Any change of scroll state hides the keyboard.
                hideKeyboardFromView(binding.messageInput.etMessage)
            }

            override fun onPageSelected(position: Int) {
                // Skipped until the first file list has been submitted.
                if (!initialized.get()) return
                onFileSelected(position)
                viewModel.selectIndex(position)
            }
        })

        binding.messageInput.etMessage.let { editText ->
            editText.post {
                // The watcher is added in a posted block, and every edit writes the caption into
                // whichever file is current at that moment.
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        currentFile?.setCaption(s?.toString())
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
            }
        }

        binding.messageInput.root.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val rect = Rect(left, top, right, bottom)
            val oldRect = Rect(oldLeft, oldTop, oldRight, oldBottom)
            // Only a change in size reaches the model, which receives the new height of the input
            // area.
            if (rect.width() != oldRect.width() || rect.height() != oldRect.height()) {
                model.setHeight(rect.height())
            }
        }

        activity?.window?.decorView?.let {
            // On each frame of an inset animation, the current IME insets are passed to the model.
            // CONTINUE_ON_SUBTREE lets child views still receive the dispatch, and the insets are
            // returned unchanged.
            ViewCompat.setWindowInsetsAnimationCallback(
                it,
                object : WindowInsetsAnimationCompat.Callback(
                    WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
                ) {
                    override fun onProgress(
                        insets: WindowInsetsCompat,
                        runningAnimations: MutableList<WindowInsetsAnimationCompat>
                    ): WindowInsetsCompat {
                        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                        model.setImeInsets(imeInsets)
                        return insets
                    }
                }
            )
        }
    }

    /** The pager gets its adapter before setupViews attaches the tabs to it. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewLifecycleCreated(viewLifecycleOwner)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onViewLifecycleCreated(lifecycleOwner: LifecycleOwner) {
        binding.fileViewPager.adapter = adapter
        // The update is posted to the pager so it runs after the current layout. The menu is
        // rebuilt because which actions are visible depends on the current file.
        viewModel.filesLiveData.observe(viewLifecycleOwner) {
            binding.fileViewPager.post {
                updateAdapterFiles(it)
            }
            activity?.invalidateMenu()
        }
    }

    private fun onFileSelected(selectedFileIndex: Int) {
        // Playback stops right away; the player is attached to the new page only after the delayed
        // lookup.
        player.playWhenReady = false
        val file = adapter.getFileAt(selectedFileIndex) ?: return
        binding.fileViewPager.post {
            startPlaybackDelayed(selectedFileIndex)
        }
        // Without a context the method returns here, before the caption and menu are updated.
        appBarModel.title = file.getName(context ?: return)
        inputModel.messageText = file.getCaption() ?: ""
        activity?.invalidateMenu()
        binding.messageInput.etMessage.clearFocus()
        hideKeyboardFromView(binding.messageInput.etMessage)
    }

    private fun startPlaybackDelayed(index: Int) {
        // Wait for the selected page's ViewHolder before attaching the player
        launchCoroutine {
            delay(200)
            // If the holder is missing or not playable, nothing changes and the previous holder
            // keeps its reference.
            val copy = getPlayableHolderAt(index) ?: return@launchCoroutine
            val previousIndex = selectedIndex.get()
            selectedIndex.set(index)
            val old = playbackHolder.get()
            playbackHolder.clear()
            // The old holder is detached only when the index really changed. Example: going from
            // page 2 to page 3 detaches holder 2, while selecting page 3 again keeps its player
            // attached.
            if (old != null && previousIndex != index) {
                logDebug("Disconnecting previous playable ViewHolder and the ExoPlayer")
                old.detachPlayer()
            }
            playbackHolder = WeakReference(copy)
            if (copy.isPlayerAttached()) return@launchCoroutine
            copy.attachPlayer(player)
        }
    }

    private fun updateAdapterFiles(files: Collection<UploadPreviewFile>) {
        // The list is copied before submitting, and only the first submission schedules the tab
        // layout.
        adapter.submitList(files.toList())
        if (!initialized.get()) {
            binding.fileViewPager.post {
                updateTabLayout()
            }
        }
        // Set before setCurrentItem, so any onPageSelected that call triggers runs onFileSelected
        // for the restored page.
        initialized.set(true)
        binding.fileViewPager.setCurrentItem(getSelectedIndex(), false)
    }

    private fun showPopupMenu(view: View) {
        // Reuses the toolbar's menu inflation and click handling for the popup.
        val popupMenu = view.createPopupMenu()
        popupMenu.setOnMenuItemClickListener {
            onMenuItemSelected(it)
        }
        onCreateMenu(popupMenu.menu, popupMenu.menuInflater)
        popupMenu.show()
    }

    override fun setupMenu(menuHost: MenuHost) {
        if (isLandscapeFragment.isTrue()) {
            return
        }
        // Tied to the view lifecycle and active only while the fragment is resumed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Returns false before onCreate has built the adapter; after that it depends on the view
     * model's list.
     */
    fun hasFiles() = if (this::adapter.isInitialized) {
        viewModel.files.isNotEmpty()
    } else {
        false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_file_preview, menu)
        // Rename visibility depends only on the model. Without a file or a context, the image-edit
        // item keeps its inflated visibility.
        menu.findItem(R.id.action_edit_name).isVisible = model.canRename()
        val file = currentFile ?: return
        val context = context ?: return
        val fileType = file.getFileType(context)
        val fileName = file.getName(context)
        // Image editing is offered only for images the preview supports and that are not animated.
        model.setImageEditable(
            fileType == FileTypeUtils.FileTypes.IMAGE &&
                FileTypeUtils.isPreviewSupported(fileType, context) &&
                !file.hasAnimatedImage.isTrue()
        )
        menu.findItem(R.id.action_edit_image).isVisible = model.canEditImage()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_edit_image -> {
                openEditImage()
            }

            R.id.action_edit_name -> {
                showRenameDialog()
            }

            else -> return false
        }
        // Returns true only for the two handled items, so other menu providers still get unknown
        // items.
        return true
    }

    override fun setupActionbar(activity: FragmentActivityInterface) {
        super.setupActionbar(activity)
        // Posted so the tab widths are measured before the tab layout is recomputed.
        binding.fileViewPager.post {
            updateTabLayout()
        }
    }

    companion object {
        /**
         * Pairs this fragment with TopBarActivityBase as its host activity.
         */
        fun createBundle(): FragmentCreationBundle = FragmentCreationBundle.Builder(
            FilePreviewFragment::class.java, TopBarActivityBase::class.java
        ).build()
    }
}
