package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of the list of a company's channels that the account may see. */
class CompanyChannelsData(val companyID: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("company_id", companyID)
}
