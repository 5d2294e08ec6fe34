package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.cloud.FileCopyData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/** The cloud calls of the message data: copying a file into another storage. */
class CloudConn : BaseConn() {

    /** Copies the file of [data]; [onCopied] gets the server's copy, [onError] the error. */
    fun copyFile(data: FileCopyData, onCopied: (File) -> Unit, onError: (Error?) -> Unit) {
        MessageConn.scope.launch {
            when (val response = post("/file/copy", data, JsonObject.serializer(), "file")) {
                is ApiSuccessResponse -> onCopied(File(ServerJsonObject(response.body.toString())))
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }
}
