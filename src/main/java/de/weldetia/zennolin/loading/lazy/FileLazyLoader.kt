package de.weldetia.zennolin.loading.lazy

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.weldetia.zennolin.room.encrypted.entities.File_Room

/**
 * 50 limits each request to 50 files, and separately to 50 folders.
 */
class FileLazyLoader : BaseRoomLazyLoader<File_Room>(50) {

    private val folderIds: MutableList<Long> = mutableListOf()

    override fun isLite(model: File_Room): Boolean {
        return model.loadingState == File_Room.LoadingState.LAZY_LITE
    }

    /**
     * Folders are kept apart so they load in their own request. An id of 0 is skipped.
     */
    override fun prependItem(model: File_Room) {
        if (model.isFolder) {
            if (extractId(model) != 0L) folderIds.add(0, extractId(model))
        } else super.prependItem(model)
    }

    override fun clear() {
        super.clear()
        folderIds.clear()
    }

    /**
     * Counting folders keeps isEmpty false when only folders are pending, so they still get
     * loaded.
     */
    override val itemCount
        get() = super.itemCount + folderIds.size

    /**
     * Load models when lazy loading ends. Will load files and then folders.
     * Will trigger [CloudRepository.loadFilesByIds] once for the files and, if folders are
     * pending, once more for the folders.
     * @param ids The database IDs of the lite files that should be fully loaded.
     */
    override fun loadModels(ids: Set<Long>) {
        // ids holds files only. When only folders are pending, this is still called with an empty
        // set.
        CloudRepository.loadFilesByIds(ids, false)
        if (!folderIds.isEmpty()) {
            logMessage("Folders available")
            CloudRepository.loadFilesByIds(selectIds(folderIds), true)
        } else logMessage("No folders available")
    }

}
