package de.zennolin.messenger.preferences.company

import android.content.Context
import androidx.databinding.BaseObservable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.company.Company

/** What the company page shows of a company: its name, members and the end of the membership. */
class CompanyInfoUIModel(private val company: Company) : BaseObservable() {

    fun getCompany(): Company = company

    fun getName(): String = company.name

    fun getMembersText(context: Context): String =
        context.resources.getQuantityString(R.plurals.company_members, company.activeUserCount.toInt(), company.activeUserCount)

    fun getMembershipExpiryText(context: Context): String =
        company.membershipExpiry?.let { DateUtils.formatDate(context, it) } ?: context.getString(R.string.unlimited)
}
