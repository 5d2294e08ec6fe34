package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Embedded
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin_api.model.enums.MarketplaceModule
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.company.CompanyUserCount

/**
 * A stored company as the company lists and screens read it: its row, and the API company made
 * from it.
 */
data class FullCompany(@Embedded val entity: Company_Room) {

    val id: Long
        get() = entity.id

    val company: Company
        get() = toCompany()

    /** The company's booked add-on modules, as the server's company list gave them. */
    fun marketplace(): Marketplace = Marketplace(id)

    class Marketplace(private val companyId: Long) {
        /** The booked modules; null where the server gave none for the company. */
        fun enabledModules(): Set<MarketplaceModule>? = PermissionManager.getInstance().getMarketplaceModules(companyId)
    }

    fun toCompany(): Company = Company().apply {
        setId(entity.id)
        name = entity.name
        logoUrl = entity.logoUrl
        userCount = CompanyUserCount(activeCount = entity.memberCount)
    }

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
