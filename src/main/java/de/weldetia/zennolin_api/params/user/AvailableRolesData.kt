package de.weldetia.zennolin_api.params.user

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of the roles the logged-in account may give new members of the company [companyId]. */
class AvailableRolesData(private val companyId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().putLong("company_id", companyId)
}
