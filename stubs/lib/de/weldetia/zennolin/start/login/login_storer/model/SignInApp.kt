/*
 * Stand-in for the device's sign-in app: the credentials service (another app, reached over a
 * remote interface) that keeps login data for the app. It can't be had here, so no such app is
 * ever found on the device.
 */
package de.weldetia.zennolin.start.login.login_storer.model

import android.content.Context

class SignInApp private constructor() {

    companion object {
        /** The sign-in app installed on the device; there is none here. */
        fun fromContext(context: Context): SignInApp =
            throw IllegalStateException("No sign-in app is installed")
    }
}
