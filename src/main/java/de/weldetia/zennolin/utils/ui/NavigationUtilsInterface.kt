package de.weldetia.zennolin.utils.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.connection.Error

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

    fun openLoginMain(fragment: BaseFragment, methods: List<LoginMethod>)

    fun openRegistrationKeyCheck(activity: BaseActivityInterface, registrationKey: String?)

    fun openEmailLogin(fragment: BaseFragment, authRequestWasSent: Boolean, email: String)

    fun openLoginPasswordReset(
        fragment: BaseFragment,
        identification: String,
        layoutType: LoginPasswordResetFragment.LayoutType
    )

    fun openNewDeviceEmojis(
        fragment: BaseFragment,
        authRequestWasSent: Boolean,
        email: String,
        emojiChars: String
    )

    fun openAnotherDeviceError(fragment: BaseFragment, error: Error)

    fun openLoginDenied(activity: FragmentActivityInterface)

    fun openCreateAccount(activity: BaseActivityInterface, bundle: RegistrationDataBundle)

    fun openAppInitializer(activity: BaseActivity)

    fun openAppInitializerFromFragment(fragment: Fragment)

    fun openAbout(activity: BaseActivity)
}
