/*
 * Extends the base connection parameters with the Collaboard link to remove, named by its id.
 */
package de.weldetia.zennolin_api.params.collaboard

import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters that remove a Collaboard link. */
class DeleteCollaboardData(val collaboardId: CollaboardID) : ConnectionData() {
    /**
     * Only the wrapped value of the CollaboardID is sent, not the wrapper object.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("collaboard_id", collaboardId.value)
}
