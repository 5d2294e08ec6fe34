package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.params.auth.AuthRequestData

import kotlinx.coroutines.flow.Flow

/**
 * The login by e-mail link: an auth request whose approving link the server mails to the account.
 */
object EmailAuthRequestRepository {

    fun observeRequest(email: String): Flow<Resource<AuthRequested>> =
        ConfirmationNetworkBoundResource.create {
            ConnectionUtils.getInstance().getAuthConn()
                .requestAuth(AuthRequestData(email, type = LoginMethod.EMAIL.name.lowercase()))
        }
}
