package de.weldetia.zennolin.companies

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.io.IOException

/**
 * A company screen's data: the account's companies as the server gives them, one of them, and
 * leaving one.
 */
class CompanyViewModel : ViewModel() {

    private val company = MutableLiveData<Resource<Company>>()
    private var loadedCompanyId: Long? = null

    /** The company [companyId] of the account's list, loaded once and again on [refreshCompany]. */
    fun getCompany(companyId: Long): LiveData<Resource<Company>> {
        if (loadedCompanyId != companyId) {
            loadedCompanyId = companyId
            viewModelScope.launch { company.value = loadCompany(companyId) }
        }
        return company
    }

    /** Loads the company [companyId] anew; the result also goes to [getCompany]'s observers. */
    fun refreshCompany(companyId: Long, source: DataHolder.CallSource): LiveData<Resource<Company>> = liveData {
        emit(Resource.loading())
        val result = loadCompany(companyId)
        company.value = result
        emit(result)
    }

    private suspend fun loadCompany(companyId: Long): Resource<Company> {
        val companies = loadCompanies()
        val found = companies.data?.firstOrNull { it.id == companyId }
        return if (companies.isSuccess && found == null) Resource.error(null, null, DataSource.API) else companies.withData(found)
    }

    /** The account's companies as the server gives them. */
    fun getCompanies(source: DataHolder.CallSource): LiveData<Resource<List<Company>>> = liveData {
        emit(Resource.loading())
        emit(loadCompanies())
    }

    /** The account leaves the company [companyId]. */
    fun leaveCompany(companyId: Long): LiveData<Resource<Boolean>> = CompanyRepository.leaveCompany(companyId).asLiveData()

    private suspend fun loadCompanies(): Resource<List<Company>> =
        when (val response = try {
            RetrofitClient.getCompanyService().listCompanies(ConnectionData())
        } catch (e: IOException) {
            return Resource.fromError(null)
        } catch (e: IllegalArgumentException) {
            return Resource.fromError(null)
        }) {
            is ApiSuccessResponse -> Resource.success(
                response.body.filterIsInstance<JsonObject>().map { Company(ServerJsonObject(it.toString())) },
                DataSource.API
            )
            is ApiErrorResponse -> Resource.fromError(response.error)
        }

    /** The name of the stored company [companyId]; no data when the account doesn't hold it. */
    fun getCompanyName(companyId: Long): LiveData<Resource<String>> = liveData {
        val company = EncryptedRoomDatabase.getInstance().companyDao().loadCompany(companyId)
        emit(Resource.success(company?.name, DataSource.LOCAL))
    }
}
