package de.zennolin.messenger.preferences.company

import de.weldetia.zennolin.room.encrypted.entities.FullCompany

/**
 * The rows of companies (`row_company`: a company's logo, its name and a line below). Only the
 * row's model is here: no screen of the build lists companies in these rows yet.
 */
class CompanyRowAdapter {

    /** A company's row: its name as the title and [description] (given by the list) below it. */
    class CompanyRowViewModel(val company: FullCompany, val description: String?) {
        val title: String
            get() = company.entity.name
    }
}
