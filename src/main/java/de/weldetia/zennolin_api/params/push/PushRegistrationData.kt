package de.weldetia.zennolin_api.params.push

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of the push registration: the push service and this device's id (token) there. */
class PushRegistrationData(val pushService: String, val pushId: String) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("push_service", pushService)
        .put("push_id", pushId)
}
