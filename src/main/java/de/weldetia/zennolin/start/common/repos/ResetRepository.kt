package de.weldetia.zennolin.start.common.repos

import android.content.Context
import android.content.Intent

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.core.extensions.accountSettings
import de.zennolin.messenger.core.extensions.sessionSettings
import de.zennolin.messenger.core.extensions.userInformation
import de.zennolin.messenger.settings.Settings

/**
 * Ends the session on this device: the live connection is closed, the account's data held by
 * DataHolder, the account, the user's, the session's and the active company's settings and the
 * client key are dropped, and the app starts again at StartActivity.
 */
object ResetRepository {

    /**
     * [resetFlag] marks a reset because the account can't log in here any more (its company
     * membership ended); the reset is the same. Without [recreate] the app is not started again;
     * [onCompleted] runs last.
     */
    @JvmOverloads
    fun resetApp(
        resetFlag: Boolean = false,
        context: Context,
        recreate: Boolean = true,
        onCompleted: () -> Unit = {}
    ) {
        Socket.disconnect()
        DataHolder.clearAll()
        accountSettings().clear()
        userInformation.clear()
        sessionSettings.clear()
        Settings.get().companySettings.clear()
        APIConfig.setClientKey(null)
        if (recreate) {
            context.startActivity(
                Intent(context, StartActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
        onCompleted()
    }

    fun resetApp(context: Context, launchActivity: Boolean) = resetApp(false, context, launchActivity)

    /**
     * [forced]: the session already ended on the server (it expired), so none is logged out there.
     */
    fun reset(activity: Context, forced: Boolean) = resetApp(false, activity)
}
