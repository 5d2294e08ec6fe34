package de.zennolin.messenger.core.extensions

import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.SessionSettings
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UserInformation

/*
 * Short ways to the logged-in account's settings.
 */

fun accountSettings(): AccountSettings = Settings.getInstance().accountSettings()

val sessionSettings: SessionSettings
    get() = Settings.getInstance().getSessionSettings()

val userInformation: UserInformation
    get() = Settings.getInstance().getUserInformation()

/** The id of the logged-in user, unset while no one is logged in. */
val ownUserId: Long
    get() = accountSettings().getUserId()

fun ownUserId(): Long = ownUserId
