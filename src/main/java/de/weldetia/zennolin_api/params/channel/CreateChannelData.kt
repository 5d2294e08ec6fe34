package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of a new channel in a company; [type] is the server's type name. */
class CreateChannelData(
    val companyID: Long,
    val name: String,
    val description: String,
    val type: String,
    val password: String?,
    val visible: Boolean
) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("company_id", companyID)
        .put("name", name)
        .put("description", description)
        .put("type", type)
        .putOptional("password", password)
        .putBoolean("visible", visible)
}
