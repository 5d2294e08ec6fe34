package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import kotlinx.coroutines.flow.Flow

/**
 * The auth calls other repositories make through AuthRepository; its members join with their
 * implementations in AuthRepository.
 */
interface IAuthRepository {
    fun getAuthRequestingDevice(authSecret: String, sendDeviceInfo: Boolean): Flow<Resource<AuthRequestingDevice>>

    fun verifyAuthWithPreauth(data: AuthVerifyData): Flow<Resource<Boolean>>

    fun verifyAuth(data: AuthVerifyData): Flow<Resource<Boolean>>
}
