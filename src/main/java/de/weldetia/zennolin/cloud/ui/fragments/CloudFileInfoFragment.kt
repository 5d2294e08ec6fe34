package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.cloud.model.FileUIModel
import de.weldetia.zennolin.cloud.model.FileUIModel.Companion.createUIModel
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.databinding.FragmentCloudFileInfoBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.utils.FileUtils
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.messenger.utils.LocalFileSystemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A cloud file's info (`fragment_cloud_file_info`, a [FileUIModel]): its name, type, size, upload
 * date and whether it has a share link. "Link info" opens the file's share link screen
 * ([ShareLinkInfoFragment]), which makes, shows and deletes the link. A file can be made available
 * offline (downloaded into the device) and saved where the user picks.
 */
class CloudFileInfoFragment : TopBarBaseFragment() {

    private var binding: FragmentCloudFileInfoBinding? = null

    /** The local id of the file shown. */
    private var fileId = unsetLong()

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.frm_file_info)
    }

    override fun readArguments(arguments: Bundle) {
        fileId = arguments.getLong(KEY_FILE_ID, fileId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCloudFileInfoBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun setupViews(view: View, context: Context) {
        viewLifecycleOwner.lifecycleScope.launch {
            val file = CloudRepository.loadFiles(fileId).firstOrNull() ?: return@launch
            lateinit var model: FileUIModel
            model = file.createUIModel(
                onLinkInfoClicked = { openShareLink(file, model.shareLink) },
                onOfflineClicked = { makeAvailableOffline(file, model) },
                onSaveClicked = { saveFile(file) }
            )
            model.existsLocal = withContext(Dispatchers.IO) { FileUtils.existsLocally(file) }
            binding?.uiModel = model
            // The file's link, where it has one (the server answers none with an error).
            val serverId = file.zennolinID ?: return@launch
            CloudRepository.shareLink(serverId, create = false).data?.let {
                model.shareLink = it
                model.isLinkActive = it.isActive
            }
        }
    }

    /**
     * Downloads the file into the device (kept there encrypted with the app's key, as the files
     * tab's offline mark reads it); a file already there or on its way is left as it is.
     */
    private fun makeAvailableOffline(file: File_Room, model: FileUIModel) {
        if (model.existsLocal || model.isInProgress) return
        model.isInProgress = true
        viewLifecycleOwner.lifecycleScope.launch {
            val downloaded = withContext(Dispatchers.IO) {
                FileTransferManager.enqueueDownload(fileSource = FileSource(file), canShowProgressBar = true,
                    keepFinishedProgress = false, createUnencryptedFile = false).getOrNull()?.await()
            }
            model.isInProgress = false
            model.existsLocal = downloaded?.isSuccess == true
            if (!model.existsLocal) showToast(R.string.error_occurred)
        }
    }

    /** Writes the file where the user picks (the system's save screen), from its copy on the device or downloaded. */
    private fun saveFile(file: File_Room) {
        val activity = activity as? BaseActivity ?: return
        activity.lifecycleScope.launch { LocalFileSystemUtils.openFile(activity, FileSourceProvider(FileSource(file), true)) }
    }

    private fun openShareLink(file: File_Room, shareLink: ShareLink_Room?) {
        val serverId = file.zennolinID ?: return
        showFragmentBundle(ShareLinkInfoFragment.createFragmentBundle(shareLink ?: ShareLink_Room(), serverId, file.isFolder), true)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_FILE_ID = "key_file_id"

        /** The info of the stored file [file], in a full-screen dialog. */
        fun createFragmentBundle(file: File_Room): FragmentCreationBundle =
            FragmentCreationBundle.Builder(CloudFileInfoFragment::class.java, FullscreenTopbarDialog::class.java)
                .requireActivityType(FullScreenDialogInterface::class.java)
                .putLong(KEY_FILE_ID, file.id)
                .build()
    }
}
