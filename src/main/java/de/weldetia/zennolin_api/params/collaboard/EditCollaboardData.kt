/*
 * Sends a Collaboard link's id and its new name on top of the base connection parameters.
 */
package de.weldetia.zennolin_api.params.collaboard

import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters that rename a Collaboard link. */
class EditCollaboardData(val collaboardId: CollaboardID, val name: String) : ConnectionData() {
    /**
     * The CollaboardID is unwrapped to its value before it is put.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("collaboard_id", collaboardId.value)
        .put("name", name)
}
