package de.weldetia.zennolin.companies

import de.weldetia.zennolin.globals.PermissionManager
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.company.CompanyIdData
import de.weldetia.zennolin_api.params.company.CompanyKeyData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.io.IOException

/**
 * The account's companies: fetched from the server, kept in the database, and the switch of the
 * active company.
 */
object CompanyRepository {

    private val companyDao
        get() = EncryptedRoomDatabase.getInstance().companyDao()

    /**
     * The stored companies, first fetched anew from the server; without an answer the stored
     * ones stay.
     */
    fun observeCompanies(): Flow<List<Company_Room>> =
        companyDao.observeCompanies().onStart { fetchCompanies() }

    /**
     * Fetches the company list and stores it; false when the server gave none, could not be
     * reached or no server is set.
     */
    suspend fun fetchCompanies(): Boolean {
        val response = try {
            RetrofitClient.getCompanyService().listCompanies(ConnectionData())
        } catch (e: IOException) {
            logError(this, "company list not fetched", e)
            return false
        } catch (e: IllegalArgumentException) {
            logError(this, "company list not fetched", e)
            return false
        }
        if (response !is ApiSuccessResponse) {
            return false
        }
        storeCompanies(response.body.filterIsInstance<JsonObject>().map { Company(ServerJsonObject(it.toString())) })
        return true
    }

    /**
     * The stored companies become exactly [companies]; the permissions of each, where its data
     * carries them, are kept in the settings.
     */
    suspend fun storeCompanies(companies: Collection<Company>) {
        companyDao.replaceAll(companies.map { FullCompany.fromCompany(it).entity })
        cache.clear()
        companies.forEach { cache.put(it.id, FullCompany.fromCompany(it)) }
        companies.forEach { company ->
            company.permissions?.let { Settings.get().permissionSettings.setPermissions(company.id, it) }
            company.marketplaceModules?.let { PermissionManager.getInstance().setMarketplaceModules(company.id, it) }
        }
    }

    /** The companies the old company cache (`CompanyDataManager`) holds, by id. */
    @JvmStatic
    val cache = LRUCache<Long, FullCompany>()

    /** [storeCompanies] for Java callers, in the background. */
    @JvmStatic
    @JvmName("storeCompanies")
    fun storeCompaniesInBackground(companies: Collection<Company>) {
        launchInBackground { storeCompanies(companies) }
    }

    /** Stores [companies] (new ones added, known ones replaced), in the background. */
    @JvmStatic
    fun insertOrUpdate(companies: Collection<FullCompany>) {
        launchInBackground { companyDao.insertAll(companies.map { it.entity }) }
    }

    /** Deletes the stored companies [companyIds], in the background. */
    @JvmStatic
    fun deleteCompanies(companyIds: Set<Long>) {
        launchInBackground { companyDao.deleteByIds(companyIds) }
    }

    /**
     * Makes the stored company with [companyId] the active one and emits it; emits nothing for a
     * company that isn't stored.
     */
    fun switchCompany(companyId: Long): Flow<FullCompany> = flow {
        val company = companyDao.loadCompany(companyId) ?: return@flow
        Settings.get().companySettings.apply {
            activeCompanyId = company.id
            activeCompanyName = company.name
        }
        emit(FullCompany(company))
    }

    /**
     * Joins the company of the registration key [key] with the signed-in account; once joined,
     * the company list is fetched anew, so the new company is stored.
     */
    fun joinCompany(key: String): Flow<Resource<Boolean>> = ConfirmationNetworkBoundResource.create {
        RetrofitClient.getCompanyService().joinCompany(CompanyKeyData(key)).also {
            if (it is ApiSuccessResponse) fetchCompanies()
        }
    }

    /** Extends the membership in the company of the registration key [key]; gives its new end. */
    fun extendMembership(key: String): Flow<Resource<APIDate>> = ConfirmationNetworkBoundResource.create {
        RetrofitClient.getCompanyService().extendMembership(CompanyKeyData(key))
    }

    /** The signed-in account leaves the company [companyId]; then the company list is fetched anew. */
    fun leaveCompany(companyId: Long): Flow<Resource<Boolean>> = ConfirmationNetworkBoundResource.create {
        RetrofitClient.getCompanyService().leaveCompany(CompanyIdData(companyId)).also {
            if (it is ApiSuccessResponse) fetchCompanies()
        }
    }

    /**
     * Takes a company list the server gave: stores it, and when the active company is no longer
     * among them, the first of them becomes the active one, and the change is posted on the
     * settings' bus. True when the active company changed.
     */
    fun handleCompanyList(companies: List<Company>, activity: Activity?): Boolean {
        val settings = Settings.get().companySettings
        storeCompaniesInBackground(companies)
        if (companies.any { it.id == settings.activeCompanyId }) return false
        companies.firstOrNull().let {
            settings.activeCompanyId = it?.id ?: -1
            settings.activeCompanyName = it?.name ?: ""
        }
        Settings.post(Settings.CompanyChangedEvent())

        return true
    }
}
