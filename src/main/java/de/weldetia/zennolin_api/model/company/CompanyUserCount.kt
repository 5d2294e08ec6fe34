package de.weldetia.zennolin_api.model.company

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

/** How many active and inactive users a company has; -1 unknown. */
@Parcelize
data class CompanyUserCount(var activeCount: Long = -1, var inactiveCount: Long = -1) : Parcelable {
    @Keep
    constructor(json: ServerJsonObject) : this(json.optLong("active", -1), json.optLong("inactive", -1))
}
