package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.model.registration.RegistrationInfo
import de.weldetia.zennolin_api.params.registration.RegistrationKeyData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The registration's server calls: each flow emits loading, then the server's answer.
 */
object RegisterRepository {

    private val connection = RegisterConn()

    private fun <T> call(request: suspend () -> ApiResponse<T>): Flow<Resource<T>> = flow {
        emit(Resource.loading(null, null))
        emit(
            when (val response = request()) {
                is ApiSuccessResponse -> Resource.success(response.body)
                is ApiErrorResponse -> Resource.fromError(response.error)
            }
        )
    }.flowOn(Dispatchers.IO)

    fun checkKey(key: String): Flow<Resource<RegistrationInfo>> =
        call { connection.checkKey(key) }

    fun checkEmail(key: String, email: String): Flow<Resource<Boolean>> =
        call { connection.checkEmail(key, email) }

    fun createAccount(
        key: String,
        email: String,
        password: String,
        firstName: String,
        lastName: String
    ): Flow<Resource<Boolean>> = call {
        connection.createAccount(RegistrationKeyData(key, email, password, firstName, lastName))
    }
}
