/*
 * Holds one named attribute of a user, read from server JSON and passed between Android components
 * as a Parcelable. Change detection compares only name, value and visibility, so two instances
 * differing only in their IDs count as unchanged.
 */
package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserAttribute(
	val companyID: Long,
	val companyUserAttributeID: Long,
	val userID: Long,
	var name: String,
	var value: String,
	val isVisible: Boolean
) : ChangeableBaseModel<UserAttribute>(), Parcelable {

	override fun isChanged(other: UserAttribute): Boolean {
		return name != other.name
				|| value != other.value
				|| isVisible != other.isVisible
	}

	/**
	 * Blank means empty or whitespace-only, so a name of "  " is replaced by the older name.
	 */
	override fun mergeMissingFromOld(other: UserAttribute) {
		if (name.isBlank()) name = other.name
		if (value.isBlank()) value = other.value
	}

	override fun copy(): UserAttribute {
		return this.copy(companyID = companyID)
	}

	/**
	 * Absent IDs fall back to -1.
	 */
	@Keep
	constructor(json: ServerJsonObject) : this(
		json.optLong("company_id", -1),
		json.optLong("company_user_attribute_id", -1),
		json.optLong("user_id", -1),
		json.optString("name"),
		json.optString("value"),
		json.optBoolean("is_visible")
	)
}
