package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.connection.AuthConn
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.registration.RegistrationInfo
import de.weldetia.zennolin_api.params.registration.RegistrationKeyData
import kotlinx.coroutines.flow.Flow

/**
 * The registration's server calls: each flow emits loading, then the server's answer.
 */
object RegisterRepository {

    private val connection = RegisterConn()
    private val authConnection = AuthConn()

    fun checkKey(key: String): Flow<Resource<RegistrationInfo>> =
        ConfirmationNetworkBoundResource.create { connection.checkKey(key) }

    fun checkEmail(key: String, email: String): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.create { connection.checkEmail(key, email) }

    /**
     * Whether an account of [email] exists: the server names its login methods, or refuses an
     * unknown address (user_not_found).
     */
    fun checkEmailExists(email: String): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.create({ methods: Set<LoginMethod> -> methods.isNotEmpty() }) {
            authConnection.getLoginMethods(email)
        }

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
