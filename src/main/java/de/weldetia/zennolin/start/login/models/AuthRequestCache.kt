package de.weldetia.zennolin.start.login.models

import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The auth requests this device has sent or answers (login from another device, QR code, e-mail),
 * and the one being handled now.
 */
object AuthRequestCache {
    val currentRequest: MutableStateFlow<IAuthRequest?> = MutableStateFlow(null)

    private val requests = mutableListOf<IAuthRequest>()

    @Synchronized
    fun add(authRequest: IAuthRequest) {
        requests.add(authRequest)
        currentRequest.value = authRequest
    }

    @Synchronized
    fun findById(requestId: String?): IAuthRequest? = requests.firstOrNull { it.requestId == requestId }

    @Synchronized
    fun removeById(requestId: String?) {
        findById(requestId)?.let { remove(it) }
    }

    /**
     * Removes [authRequest]; when it is the current one, no request is current afterwards.
     */
    @Synchronized
    fun remove(authRequest: IAuthRequest) {
        requests.remove(authRequest)
        if (currentRequest.value == authRequest) currentRequest.value = null
    }
}
