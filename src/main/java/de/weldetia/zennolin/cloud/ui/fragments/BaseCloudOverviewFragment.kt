package de.weldetia.zennolin.cloud.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.databinding.FragmentCloudOverviewBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.weldetia.zennolin.cloud.model.FileUIListModel
import de.weldetia.zennolin.databinding.RowFilesBinding
import de.weldetia.zennolin.utils.FileUtils
import kotlinx.coroutines.withContext
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import kotlinx.coroutines.Job
import android.net.Uri
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cloud's files: the content of one folder of a storage, folders first. A folder opens on a
 * click, the first row of an opened folder goes back to its parent, and a file's click shows its
 * info. Without arguments it shows the user's personal storage (the main screen's files tab); chat
 * info opens it on a chat's storage. The top bar's upload action uploads a file the user picks into
 * the folder shown, encrypted with the chat's key in a chat's storage.
 */
open class BaseCloudOverviewFragment : BaseFragment() {

    private var binding: FragmentCloudOverviewBinding? = null
    private val adapter = FileRowAdapter()
    private var observeJob: Job? = null

    /** The storage shown, its owner's personal storage unless the arguments name one. */
    private val storage: StorageType by lazy {
        arguments?.let { BundleCompat.getParcelableArray(it, ARG_STORAGES, StorageType::class.java) }
            ?.firstOrNull() as? StorageType
            ?: StorageType(StorageType.FolderType.PERSONAL, ownUserId)
    }

    /** The folders opened from the root, the one shown last. */
    private val openedFolders = ArrayList<File_Room>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCloudOverviewBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        getEmptyStateResId().takeIf { it > 0 }?.let(binding.emptyView::setText)
        return binding.root
    }

    /** The system's file picker; the picked file is uploaded into the folder shown. */
    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(::uploadFile) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, R.id.cloud_upload, Menu.NONE, R.string.upload)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != R.id.cloud_upload) return false
                pickFile.launch(arrayOf("*/*"))
                return true
            }
        }, viewLifecycleOwner)
        showFolder()
    }

    /** Uploads the file of [uri] into the folder shown; the stored folder then lists it. */
    private fun uploadFile(uri: Uri) {
        val activity = activity ?: return
        val provider = UriFileProvider(uri)
        val data = UploadData(storage.type.fileType, storage.id, currentFolderId, provider.getName(activity))
        val chatType = when (storage.type) {
            StorageType.FolderType.CONVERSATION -> ChatType.CONVERSATION
            StorageType.FolderType.CHANNEL -> ChatType.CHANNEL
            else -> null
        }
        val key = chatType?.let { ChatDataManager.getEncryptionKey(it, storage.id) }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            UploadManager.uploadFile(this, activity, data, provider, key)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The server id of the folder shown, 0 for the storage's root. */
    val currentFolderId: Long
        get() = openedFolders.lastOrNull()?.zennolinID ?: 0

    /** Shows the stored content of the current folder at once and fetches it anew. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun showFolder() {
        val type = storage.type.fileType
        val folderId = currentFolderId
        observeJob?.cancel()
        observeJob = viewLifecycleOwner.lifecycleScope.launch {
            launch { CloudRepository.loadFolder(type, storage.id, folderId) }
            CloudRepository.observeFolder(type, storage.id, folderId).flatMapLatest { files ->
                // A local copy stored or removed (an upload's, a download's) marks the rows anew.
                EncryptedRoomDatabase.getInstance().localFileDao()
                    .observeLocalFilesByIds(FileType.CLOUD, *files.map { FileSource(it).fileId }.toLongArray()).map { files }
            }.collect { files ->
                val rows = withContext(Dispatchers.IO) {
                    files.sortedWith(File_Room::compareTo).map { FileUIListModel(it, true, _existsLocal = FileUtils.existsLocally(it)) }
                }
                // Inside a folder the first row is the folder itself, which goes back to its parent.
                adapter.setItems(listOfNotNull(openedFolders.lastOrNull()?.let { FileUIListModel(it, true, _isParent = true) }) + rows)
                binding?.emptyView?.visibility = files.isEmpty().toVisibleFlag()
            }
        }
    }

    /** Opens [folder] in place of the current one. */
    fun openFolder(folder: File_Room) {
        openedFolders.add(folder)
        showFolder()
    }

    /** Goes back to the parent of the current folder. */
    fun openParentFolder() {
        openedFolders.removeLastOrNull() ?: return
        showFolder()
    }

    /** Opens the info of [file] (`CloudFileInfoFragment`), from which its share link is made. */
    fun showFileInfo(file: File_Room) {
        showFragmentBundle(CloudFileInfoFragment.createFragmentBundle(file), true)
    }

    /** A click on the row of [model]: the first row goes back, a folder opens, a file shows its info. */
    open fun onItemClick(model: FileUIListModel, position: Int) = onRowClicked(model)

    /** A long click on the row of [model]; true when handled (nothing is, here). */
    open fun onItemLongClick(model: FileUIListModel, position: Int): Boolean = false

    /** The list's rows, with their selection. */
    fun getFileListAdapter(): FileRowAdapter? = adapter

    /** The files of this screen's selection that the list doesn't hold. */
    fun getCloudFilesViewModel(): CloudFileViewModel? = activity?.let { ViewModelProvider(this)[CloudFileViewModel::class.java] }

    /** The text of an empty folder, the layout's own where not positive. */
    open fun getEmptyStateResId(): Int = R.string.cloud_empty_folder

    /** Whether a search bar is shown above the list (the files tab has none). */
    open fun showsSearchBar(): Boolean = false

    /** The columns of a grid of the files (the files tab lists them in rows). */
    open fun getLayoutColumnCount(): Int = 1

    /** Whether several files can be selected (the files tab selects none). */
    open fun allowsMultiSelect(): Boolean = false

    /** Hands on a bottom bar's view (the files tab has none). */
    open fun onBottomBarViewReady(v: View?) = Unit

    private fun onRowClicked(model: FileUIListModel) {
        val file = model.file
        when {
            model.isParent -> openParentFolder()
            file.isFolder -> openFolder(file)
            else -> showFileInfo(file)
        }
    }

    /** The rows of [FileUIListModel]s (`row_files`), the first row before the folders, folders before files. */
    inner class FileRowAdapter : LongIdentifierBaseAdapter<FileUIListModel, FileRowAdapter.RowHolder>() {
        init {
            initSortedList(FileUIListModel::class.java, SortedList.BatchedCallback(object : SortedListAdapterCallback<FileUIListModel>(this) {
                override fun compare(o1: FileUIListModel, o2: FileUIListModel): Int = o1.compareTo(o2)

                override fun areContentsTheSame(oldItem: FileUIListModel, newItem: FileUIListModel) = oldItem.areContentsTheSame(newItem)

                override fun areItemsTheSame(item1: FileUIListModel, item2: FileUIListModel) = item1.getId() == item2.getId()
            }))
        }

        override fun getSearchText(model: FileUIListModel): String = model.file.name

        /** The ids of the selected rows' files. */
        fun getSelectedItemIds(): Set<Long> = HashSet(selectedIds)

        /** The selected rows' models. */
        fun getSelectedItemModels(): List<FileUIListModel> =
            (0 until sortedList.size()).map { sortedList.get(it) }.filter { it.getId() in selectedIds }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
            RowHolder(RowFilesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        inner class RowHolder(val binding: RowFilesBinding) : BaseViewHolder<FileUIListModel>(binding.root) {
            override fun bind(model: FileUIListModel, isSelected: Boolean) {
                model.setSelected(isSelected)
                binding.model = model
                binding.executePendingBindings()
                binding.rowFile.setOnClickListener { onItemClick(model, bindingAdapterPosition) }
                binding.rowFile.setOnLongClickListener { onItemLongClick(model, bindingAdapterPosition) }
            }
        }
    }

    companion object {
        private const val ARG_STORAGES = "storages"
        private const val ARG_AUTO_GRANT_ACCESS_RIGHTS = "auto_grant_access_rights"
        private const val ARG_FROM_CHAT = "from_chat"

        /** The overview of the storages [chats] (the first is shown). */
        @JvmStatic
        fun newInstance(chats: Array<StorageType>, autoGrantAccessRights: Boolean, fromChat: Boolean) =
            BaseCloudOverviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray(ARG_STORAGES, chats)
                    putBoolean(ARG_AUTO_GRANT_ACCESS_RIGHTS, autoGrantAccessRights)
                    putBoolean(ARG_FROM_CHAT, fromChat)
                }
            }
    }
}
