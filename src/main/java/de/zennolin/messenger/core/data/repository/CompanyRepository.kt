package de.zennolin.messenger.core.data.repository

import de.weldetia.zennolin_api.model.company.Company

/** Where the company the app works in is had from. */
interface CompanyRepository {

    /** The active company, null when it isn't known. */
    fun getCurrentCompany(): Company?
}
