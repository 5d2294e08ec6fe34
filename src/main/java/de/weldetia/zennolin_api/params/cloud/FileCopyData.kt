package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Copies the file [fileId] into folder [folderId] (0 for the root) of the storage of [type] owned by [typeId]. */
class FileCopyData(val fileId: Long, val folderId: Long, val type: Type, val typeId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("file_id", fileId)
        .put("folder_id", folderId)
        .put("type", type.text)
        .put("type_id", typeId)
}
