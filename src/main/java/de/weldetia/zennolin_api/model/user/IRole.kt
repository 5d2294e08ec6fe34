package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.IdModel

/** A role a user holds in a company, with its permissions. Flags: -1 unknown, 0 no, 1 yes. */
interface IRole : Parcelable, IdModel {
    var name: String
    var companyID: Long
    var global: Byte
    var editable: Byte
    var time: APIDate?
    var permissions: List<String>?

    fun getCompanyId(): Long = companyID

    fun setCompanyId(companyId: Long) {
        companyID = companyId
    }

    fun isGlobal(): Boolean = global == 1.toByte()

    fun isEditable(): Boolean = editable == 1.toByte()

    fun hasRoleChanged(other: IRole): Boolean =
        name != other.name || companyID != other.companyID || global != other.global ||
            editable != other.editable || time != other.time || permissions != other.permissions

    /** Takes over from [old] each value this role lacks. */
    fun mergeMissingRoleFromOld(old: IRole) {
        if (companyID == -1L) companyID = old.companyID
        if (global == (-1).toByte()) global = old.global
        if (editable == (-1).toByte()) editable = old.editable
        if (time == null) time = old.time
        if (permissions == null) permissions = old.permissions
    }
}
