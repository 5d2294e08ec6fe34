package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** A new folder named [name] in the folder [folderID] (0 for the root) of a storage. */
class CreateFolderData(folderType: Type, folderTypeID: Long, folderID: Long, val name: String) :
    FolderData(folderType, folderTypeID, folderID) {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("name", name)
}
