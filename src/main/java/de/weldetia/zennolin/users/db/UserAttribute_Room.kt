package de.weldetia.zennolin.users.db

/**
 * One attribute that a company keeps for a user (e.g. the department): its name and value.
 */
data class UserAttribute_Room(
    private val companyId: Long,
    private val name: String,
    private val value: String
) {
    fun getCompanyId(): Long = companyId

    fun getName(): String = name

    fun getValue(): String = value
}
