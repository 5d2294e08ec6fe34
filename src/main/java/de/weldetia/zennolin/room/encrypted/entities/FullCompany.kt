package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Embedded
import de.weldetia.zennolin_api.model.company.Company

/**
 * A company row as the company lists and screens read it.
 */
data class FullCompany(@Embedded val company: Company_Room) {

    val id: Long
        get() = company.id

    companion object {
        /** The row of a company as the server sends it; an unknown member count is 0. */
        @JvmStatic
        fun fromCompany(company: Company): FullCompany = FullCompany(
            Company_Room(
                company.id,
                company.name ?: "",
                company.logoUrl?.takeIf { it.isNotEmpty() },
                company.userCount?.activeCount?.coerceAtLeast(0) ?: 0
            )
        )
    }
}
