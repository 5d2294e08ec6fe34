package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.params.push.PushRegistrationData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.serialization.builtins.serializer

/** The push call: registers the device's push id, so that the server pushes to it. */
class PushConn : BaseConn() {

    suspend fun register(pushService: String, pushId: String): ApiResponse<Boolean> =
        post("/push/register", PushRegistrationData(pushService, pushId), Boolean.serializer(), "success")
}
