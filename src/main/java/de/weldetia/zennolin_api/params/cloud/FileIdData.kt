/*
 * Extends the parameters built by the ConnectionData base with a single file id, sent under
 * file_id.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Names the server's file [fileId]. */
class FileIdData(val fileId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .putLong("file_id", fileId)
}
