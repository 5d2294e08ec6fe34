package de.weldetia.zennolin.companies

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase

/**
 * The companies as the screens show them.
 */
class CompanyViewModel : ViewModel() {

    /** The name of the stored company [companyId]; no data when the account doesn't hold it. */
    fun getCompanyName(companyId: Long): LiveData<Resource<String>> = liveData {
        val company = EncryptedRoomDatabase.getInstance().companyDao().loadCompany(companyId)
        emit(Resource.success(company?.name, DataSource.LOCAL))
    }
}
