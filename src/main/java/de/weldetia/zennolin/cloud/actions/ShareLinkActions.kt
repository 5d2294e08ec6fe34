package de.weldetia.zennolin.cloud.actions

import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel

/** The buttons of the share link screen: make the file's link, delete it. */
class ShareLinkActions(
    private val activity: BaseActivity,
    private val viewModel: CloudFileViewModel,
    private val shareLinkId: Long,
    private val scFileId: Long,
    private val isFolder: Boolean
) {
    fun createLink() = viewModel.createShareLink(scFileId)

    fun deleteLink() = viewModel.deleteShareLink(scFileId)
}
