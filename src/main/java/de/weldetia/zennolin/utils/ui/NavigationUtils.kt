/*
 * Opens the login, registration, about, chat, channel, company and main screens from fragments and
 * activities. Each method asks the target fragment's createBundle factory for a bundle and passes
 * it to the caller through showFragmentBundle, launchFragmentBundle or openFragmentBundle, or
 * builds an explicit Intent and starts an activity. The object keeps no state, so calls may come
 * in any order. Members marked @JvmStatic that extend BaseActivityInterface are called from Java
 * as static methods, with the activity as the first argument.
 */
package de.weldetia.zennolin.utils.ui

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin_api.model.auth.LoginMethod
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin.start.registration.check.key.RegistrationKeyCheckFragment
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin.start.login.email_login.EmailLoginFragment
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.start.login.another_device.new_device.AnotherDeviceErrorFragment
import de.weldetia.zennolin.start.login.login_denied.LoginDeniedFragment
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment
import de.weldetia.zennolin.start.login.another_device.new_device.NewDeviceEmojisFragment
import de.zennolin.messenger.preferences.company.CompanyMembershipFragment
import de.weldetia.zennolin.about.main.AboutFragment
import de.weldetia.zennolin.start.AppInitializeActivity
import de.zennolin.messenger.activities.TopBarActivity
import de.weldetia.zennolin.chats.channels.join.AllChannelsFragment
import de.weldetia.zennolin.chats.channels.create.CreateChannelFragment
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * As a Kotlin object this is a single shared instance; it implements NavigationUtilsInterface, so
 * callers can be handed the interface instead of this object.
 */
object NavigationUtils : NavigationUtilsInterface {


    override fun openEmailLogin(
        fragment: BaseFragment,
        authRequestWasSent: Boolean,
        email: String
    ) {
        fragment.showFragmentBundle(EmailLoginFragment.createBundle(authRequestWasSent, email), true)
    }

    /**
     * No intent flags are set, so the calling activity is not finished or cleared by this call.
     */
    override fun openAppInitializer(activity: BaseActivity) {
        activity.startActivity(Intent(activity, AppInitializeActivity::class.java))
    }

    override fun launchRegistrationKeyCheck(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        registrationKey: String?
    ) {
        val fragment = RegistrationKeyCheckFragment.createBundle(registrationKey)
        // The bundle is turned into an activity Intent and started through the launcher, so the
        // key check's outcome comes back to the launcher's registered result callback.
        val intent = fragment.asActivityIntent(context, null, null)
        launcher.launch(intent)
    }

    override fun openLoginMain(fragment: BaseFragment, methods: List<LoginMethod>) {
        fragment.showFragmentBundle(LoginMainFragment.createBundle(methods), true)
    }

    override fun openAbout(activity: BaseActivity) {
        val intent = Intent(activity, TopBarActivity::class.java)
        // Class is Serializable, so putExtra stores the fragment class itself under the key
        // "targetFragment"; changing that key string breaks any lookup that uses it.
        intent.putExtra("targetFragment", AboutFragment::class.java)
        activity.startActivity(intent)
    }

    override fun openAppInitializerFromFragment(fragment: Fragment) {
        // requireContext throws IllegalStateException if the fragment is not attached to a context
        // when this is called.
        fragment.startActivity(
            Intent(
                fragment.requireContext(),
                AppInitializeActivity::class.java
            )
        )
    }

    override fun openRegistrationKeyCheck(activity: BaseActivityInterface, registrationKey: String?) {
        activity.launchFragmentBundle(RegistrationKeyCheckFragment.createBundle(registrationKey))
    }

    override fun openLoginDenied(activity: FragmentActivityInterface) {
        activity.openFragmentBundle(
            LoginDeniedFragment.createBundle(),
            true
        )
    }

    override fun openNewDeviceEmojis(
        fragment: BaseFragment,
        authRequestWasSent: Boolean,
        email: String,
        emojiChars: String
    ) {
        fragment.showFragmentBundle(NewDeviceEmojisFragment.createBundle(authRequestWasSent, email, emojiChars), true)
    }

    override fun openLoginPasswordReset(
        fragment: BaseFragment,
        identification: String,
        layoutType: LoginPasswordResetFragment.LayoutType
    ) {
        fragment.showFragmentBundle(LoginPasswordResetFragment.createBundle(identification, layoutType), true)
    }

    override fun openCreateAccount(
        activity: BaseActivityInterface,
        bundle: RegistrationDataBundle
    ) {
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition animation when the screen
        // opens.
        activity.launchFragmentBundleWithFlags(CreateAccountFragment.createBundle(bundle), Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    override fun openAnotherDeviceError(fragment: BaseFragment, error: Error) {
        // The error bundle is built with the fragment's context, so this also throws
        // IllegalStateException if the fragment is detached.
        fragment.showFragmentBundle(AnotherDeviceErrorFragment.createBundle(error, fragment.requireContext()), true)
    }

    /**
     * Kotlin callers must be inside the NavigationUtils scope or import the member to use it as
     * activity.openChat(chat).
     */
    @JvmStatic
    fun BaseActivityInterface.openChat(chat: BaseChat) {
        launchFragmentBundle(ChatFragment.createBundle(chat))
    }

    @JvmStatic
    fun BaseActivityInterface.openChatByType(chatType: ChatType, chatID: Long) {
        launchFragmentBundle(ChatFragment.createBundleForChatType(chatType, chatID))
    }

    @JvmStatic
    fun BaseActivityInterface.openCreateChannel() {
        launchFragmentBundle(CreateChannelFragment.createBundle())
    }

    @JvmStatic
    fun BaseActivityInterface.openAllChannels() {
        // This names the host activity and the fragment class directly instead of passing a
        // bundle, so no arguments reach AllChannelsFragment.
        startFragmentActivity(TopBarActivity::class.java, AllChannelsFragment::class.java)
    }

    fun openCompanyMembership(activity: BaseActivityInterface, keyOrToken: String) {
        activity.launchFragmentBundle(
            CompanyMembershipFragment.createBundle(CompanyMembershipFragment.ViewType.ADD_COMPANY, keyOrToken)
        )
    }

    @JvmStatic
    fun BaseActivityInterface.openMainActivity(
        addToHistory: Boolean = true,
        clearHistory: Boolean = true
    ) {
        startActivityWithHistory(MainActivity::class.java, addToHistory, clearHistory)
    }
}
