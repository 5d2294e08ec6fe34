package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters that finish an OAuth login with the code and state of the redirect. */
class OAuthData @JvmOverloads constructor(val code: String, val state: String, val domain: String? = null) : DeviceIDData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("code", code)
        .put("state", state)
        .putOptional("domain", domain?.takeIf { it.isNotEmpty() })
}
