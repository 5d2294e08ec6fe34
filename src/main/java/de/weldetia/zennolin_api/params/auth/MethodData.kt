package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Wird zur Speicherung aller Parameter für die Authentication Api Calls verwendet
 *
 * @property email Die E-Mail-Adresse, die übermittelt wird
 * @property domain Optionale Domain, die übermittelt wird, falls gesetzt
 *
 * @constructor Erzeugt [MethodData]
 */
class MethodData @JvmOverloads constructor(val email: String, private var domain: String? = null) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder {
        return super.buildParams()
            .put("email", email)
            .putOptional("domain", domain)
    }

    /**
     * Auth calls send device_id but never client_key. This overrides the default rule that
     * device_id follows client_key.
     */
    override fun isDeviceIdRequired(): Boolean {
        return true
    }

    override fun isClientKeyRequired(): Boolean {
        return false
    }

    /**
     * Returns this so calls can be chained. updateDomain makes the same assignment without
     * returning anything.
     */
    fun setDomain(domain: String?): MethodData {
        this.domain = domain
        return this
    }

    fun updateDomain(domain: String?) {
        this.domain = domain
    }

    fun getDomain(): String? {
        return domain
    }

}
