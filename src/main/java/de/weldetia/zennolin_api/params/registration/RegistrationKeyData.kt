package de.weldetia.zennolin_api.params.registration

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.DeviceIDData

/**
 * Parameters of the registration calls: the registration key (or token) and, once typed, the
 * e-mail address and the password of the new account.
 */
class RegistrationKeyData @JvmOverloads constructor(
    val key: String,
    val email: String? = null,
    val password: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
) : DeviceIDData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("key", key)
        .putOptional("email", email)
        .putOptional("password", password)
        .putOptional("first_name", firstName)
        .putOptional("last_name", lastName)
}
