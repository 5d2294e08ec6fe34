package de.weldetia.zennolin_api.model.account

import java.io.Serializable

/** The status a user sets: its name and, optionally, an emoji and an end. */
interface IStatus : Serializable {
    val name: String
    val emoji: String?
}
