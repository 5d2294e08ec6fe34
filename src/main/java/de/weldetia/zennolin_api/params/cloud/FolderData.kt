package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Names one folder of a storage: the storage's type and owner id and the folder's id, 0 for its root. */
open class FolderData(val folderType: Type, val folderTypeID: Long, val folderID: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("folder_type", folderType.text)
        .putLong("folder_type_id", folderTypeID)
        .putLong("folder_id", folderID)
}
