/*
 * Sends several file ids as one comma-separated parameter.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Names the server's files [fileIds]. */
class FileIdsData(val fileIds: List<Long>) : ConnectionData() {
    /**
     * For example, the ids 4, 9 and 12 go out as the text 4,9,12.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("file_ids", fileIds.joinToString(","))
}
