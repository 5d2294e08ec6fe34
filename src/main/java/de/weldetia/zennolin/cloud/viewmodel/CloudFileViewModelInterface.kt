package de.weldetia.zennolin.cloud.viewmodel

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room

/** The cloud calls of the share link screen. */
interface CloudFileViewModelInterface {

    /**
     * The share link of the file [scFileId], fetched anew when it has one ([shareLinkId] set, or a
     * link made here); the same live data then brings the link made or deleted.
     */
    fun getShareLink(
        shareLinkId: Long,
        scFileId: Long,
        isFolder: Boolean,
        callSource: DataHolder.CallSource = DataHolder.CallSource.UI
    ): LiveData<Resource<ShareLink_Room>>
}
