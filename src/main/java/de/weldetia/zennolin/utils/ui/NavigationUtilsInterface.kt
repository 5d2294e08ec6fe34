package de.weldetia.zennolin.utils.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface

/**
 * The routes between screens (NavigationUtils); handlers take this type so that a test can watch
 * where they lead.
 */
interface NavigationUtilsInterface {

    fun launchRegistrationKeyCheck(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        registrationKey: String?
    )

    fun openRegistrationKeyCheck(activity: BaseActivityInterface, registrationKey: String?)
}
