package de.weldetia.zennolin_api.model.registration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a valid registration key tells: the company it joins, who invited (none for a company's
 * open key), and the name of the user the key was made for, if any.
 */
@Serializable
data class RegistrationInfo(
    @SerialName("company_name") val companyName: String = "",
    @SerialName("inviter_name") val inviterName: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("email") val email: String? = null
)
