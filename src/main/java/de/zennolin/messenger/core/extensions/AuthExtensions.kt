package de.zennolin.messenger.core.extensions

import de.zennolin.messenger.settings.AuthSettings

/** The login method of this device's running login request. */
val authSettings: AuthSettings
    get() = AuthSettings.getInstance()
