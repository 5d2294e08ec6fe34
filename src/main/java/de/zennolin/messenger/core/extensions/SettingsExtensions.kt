package de.zennolin.messenger.core.extensions

import de.zennolin.messenger.settings.LoginInformation
import de.zennolin.messenger.settings.Settings

/*
 * Short ways to the app's settings.
 */

fun currentSettings(): Settings = Settings.getInstance()

val loginInformation: LoginInformation
    get() = Settings.getInstance().getLoginInformation()
