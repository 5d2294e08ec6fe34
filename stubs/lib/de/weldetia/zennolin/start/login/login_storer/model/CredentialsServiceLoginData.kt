/*
 * Stand-in for the login data that the device's sign-in app (see SignInApp) keeps for the app.
 * That service can't be had here, so it holds none.
 */
package de.weldetia.zennolin.start.login.login_storer.model

import android.content.Context

class CredentialsServiceLoginData private constructor() {

    companion object {
        /** The logins [signInApp] keeps for this app. */
        fun loadAll(context: Context, signInApp: SignInApp): List<CredentialsServiceLoginData> = emptyList()
    }
}
