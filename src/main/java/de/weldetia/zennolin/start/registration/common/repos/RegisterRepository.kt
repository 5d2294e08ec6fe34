package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.registration.RegistrationInfo
import de.weldetia.zennolin_api.params.registration.RegistrationKeyData
import kotlinx.coroutines.flow.Flow

/**
 * The registration's server calls: each flow emits loading, then the server's answer.
 */
object RegisterRepository {

    private val connection = RegisterConn()

    fun checkKey(key: String): Flow<Resource<RegistrationInfo>> =
        ConfirmationNetworkBoundResource.create { connection.checkKey(key) }

    fun checkEmail(key: String, email: String): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.create { connection.checkEmail(key, email) }

    fun createAccount(
        key: String,
        email: String,
        password: String,
        firstName: String,
        lastName: String
    ): Flow<Resource<Boolean>> = ConfirmationNetworkBoundResource.create {
        connection.createAccount(RegistrationKeyData(key, email, password, firstName, lastName))
    }

    fun companies(key: String, email: String): Flow<Resource<List<Company>>> =
        ConfirmationNetworkBoundResource.create { connection.companies(key, email) }
}
