package de.weldetia.zennolin_api.model.account

import android.os.Parcelable

/** The status a user sets: its name and, optionally, an emoji and an end. */
interface IStatus : Parcelable {
    val name: String
    val emoji: String?
}
