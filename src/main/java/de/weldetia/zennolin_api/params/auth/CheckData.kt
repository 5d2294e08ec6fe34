/*
 * Sends the e-mail to be checked together with the device id that DeviceIDData requires, and no
 * client key.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters of the e-mail check. */
class CheckData(val email: String) : DeviceIDData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("email", email)
}
