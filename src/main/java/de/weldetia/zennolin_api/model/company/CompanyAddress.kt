/*
 * Holds a company's postal address, built from the server's JSON object and passed between Android
 * components as a Parcelable.
 */
package de.weldetia.zennolin_api.model.company

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

/** A company's postal address. */
@Parcelize
data class CompanyAddress(
    val street: String = "",
    val zip: String = "",
    val city: String = "",
    val country: String = ""
) : Parcelable {
    /**
     * Reads the server's keys street, zip, city and country into the primary constructor in that
     * same order.
     */
    @Keep
    constructor(json: ServerJsonObject) : this(
        json.optString("street"), json.optString("zip"), json.optString("city"), json.optString("country")
    )
}
