package de.weldetia.zennolin_api.params.company

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters of the signed-in account's company membership calls: the registration key (or
 * token) that joins a company or extends the membership in it.
 */
class CompanyKeyData(val key: String) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("key", key)
}
