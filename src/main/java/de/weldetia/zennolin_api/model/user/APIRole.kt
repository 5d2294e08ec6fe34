/*
 * Serializable, parcelable role model whose defaults ("unknown", -1, null) mark values the server
 * did not send. Its two Byte flags are converted to and from booleans by custom serializers.
 * Copying, change detection and merging plug it into ChangeableBaseModel. The hand-written
 * component, copyWith, equals, hashCode and toString methods give it data-class behaviour.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import de.weldetia.zennolin_api.customs.ByteAsBooleanSerializer
import de.weldetia.zennolin_api.customs.ByteAsBooleanStringSerializer
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property name       name of the role
 * @property companyID  company-id the role belongs to
 * @property global     flag, serialized as a boolean string
 * @property editable   flag, serialized as a boolean
 * @property time       timestamp
 * @property permissions list of all permissions type of this role
 */
@Serializable
@Parcelize
class APIRole(
    override var name: String = "unknown",
    @SerialName("company_id") override var companyID: Long = -1,
    @Serializable(with = ByteAsBooleanStringSerializer::class) override var global: Byte = -1,
    @Serializable(with = ByteAsBooleanSerializer::class) override var editable: Byte = -1,
    @Serializable(with = APIDateSerializer::class) override var time: APIDate? = null,
    override var permissions: List<String>? = null
) : ChangeableBaseModel<APIRole>(), IRole {

    /**
     * Component functions follow constructor order, so val (name, companyID) = role destructures
     * the first two fields.
     */
    operator fun component1(): String = name

    operator fun component2(): Long = companyID

    operator fun component3(): Byte = global

    operator fun component4(): Byte = editable

    operator fun component5(): APIDate? = time

    operator fun component6(): List<String>? = permissions

    /**
     * Any argument left out keeps this instance's value, so copyWith(name = "x") changes only the
     * name; the time object and permissions list are passed by reference, not duplicated.
     */
    fun copyWith(
        name: String = this.name,
        companyID: Long = this.companyID,
        global: Byte = this.global,
        editable: Byte = this.editable,
        time: APIDate? = this.time,
        permissions: List<String>? = this.permissions
    ): APIRole = APIRole(
        name,
        companyID,
        global,
        editable,
        time,
        permissions
    )

    /**
     * Goes through the copy constructor, so the copy shares this role's time and permissions
     * objects.
     */
    override fun copy() = APIRole(this)

    /**
     * Change detection is handed to hasRoleChanged with this role as receiver.
     */
    override fun isChanged(other: APIRole) = hasRoleChanged(other)

    override fun mergeMissingFromOld(other: APIRole) {
        mergeMissingRoleFromOld(other)
    }

    constructor(other: APIRole) : this(
        other.name,
        other.companyID,
        other.global,
        other.editable,
        other.time,
        other.permissions
    )

    /**
     * All six fields must match; permissions and time are compared with their own equals, and two
     * nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is APIRole) return false
        if (this.name       != other.name)        return false
        if (this.companyID  != other.companyID)   return false
        if (this.global     != other.global)      return false
        if (this.editable   != other.editable)    return false
        if (this.time       != other.time)        return false
        if (this.permissions != other.permissions) return false
        return true
    }

    /**
     * Hashes the same six fields as equals, with a factor of 31 per step and 0 for a null time or
     * permissions, so equal roles hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + companyID.hashCode()
        result = 31 * result + global.hashCode()
        result = 31 * result + editable.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (permissions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "APIRole(name=$name, companyID=$companyID, global=$global, editable=$editable, time=$time, permissions=$permissions)"
}
