/*
 * getCompanies posts to the company list path and turns each JSON object into a Company.
 * getCompany reuses it and picks one company out by id. Both report through listener callbacks
 * from a background coroutine.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.company.CompanyIdData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** The company calls of the old company cache (`CompanyDataManager`), in the background. */
class CompanyConn : BaseConn() {

    fun interface CompaniesListener {
        fun onCompanies(companies: List<@JvmSuppressWildcards Company>)
    }

    fun interface CompanyListener {
        fun onCompany(company: Company)
    }

    /** The account's companies (`/company/list`). */
    fun getCompanies(onResult: CompaniesListener, onError: OnErrorListener) {
        launchInBackground {
            // filterIsInstance silently drops any array element that is not an object, so [{…}, 3]
            // yields one company.
            when (val response = post(LIST_PATH, ConnectionData(), JsonArray.serializer(), "companies")) {
                is ApiSuccessResponse -> onResult.onCompanies(response.body.filterIsInstance<JsonObject>()
                    .map { Company(ServerJsonObject(it.toString())) })
                is ApiErrorResponse -> onError.onError(response.error)
            }
        }
    }

    /** The account's company [data] names, taken from the company list; an error when the account has none of that id. */
    fun getCompany(data: CompanyIdData, onResult: CompanyListener, onError: OnErrorListener) {
        // The whole list is fetched on every call. With duplicate ids, the first match wins. A
        // missing id produces an Error with code 0 and "company_not_found", while errors from the
        // list call reach onError directly.
        getCompanies({ companies ->
            companies.firstOrNull { it.id == data.companyId }?.let { onResult.onCompany(it) }
                ?: onError.onError(Error(0, "company_not_found", "No company ${data.companyId}", LIST_PATH))
        }, onError)
    }

    private companion object {
        /**
         * This constant serves both as the request path and as the path recorded in the not-found
         * error.
         */
        const val LIST_PATH = "/company/list"
    }
}
