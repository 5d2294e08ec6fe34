package de.weldetia.zennolin_api.collaboard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The server's id of a Collaboard link. */
@Serializable
@Parcelize
@JvmInline
value class CollaboardID(val value: Long) : Parcelable
