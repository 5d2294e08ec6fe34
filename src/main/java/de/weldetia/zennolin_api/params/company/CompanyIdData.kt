package de.weldetia.zennolin_api.params.company

import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** Parameters of a call about one of the signed-in account's companies: its id. */
class CompanyIdData(val companyId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("company_id", companyId)
}
