package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.model.FileUIModel
import de.weldetia.zennolin.cloud.model.FileUIModel.Companion.createUIModel
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.databinding.FragmentCloudFileInfoBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.utils.FileUtils
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A cloud file's info (`fragment_cloud_file_info`, a [FileUIModel]): its name, type, size, upload
 * date and whether it has a share link. "Link info" opens the file's share link screen
 * ([ShareLinkInfoFragment]), which makes, shows and deletes the link.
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
            model = file.createUIModel(onLinkInfoClicked = { openShareLink(file, model.shareLink) })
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
