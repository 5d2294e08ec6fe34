package de.weldetia.zennolin.deep_link

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri


import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.companies.CompanyRepository
import de.weldetia.zennolin.compat.CompatFlowCollector
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import android.app.Activity
import kotlin.jvm.JvmOverloads
import de.weldetia.zennolin.deep_link.model.OpenChat
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.chat_info.common.BaseChatInfoFragment
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.deep_link.model.OpenChatInfo
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin.deep_link.model.OpenChannelMembershipRequests
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.InvalidParametersFail
import de.weldetia.zennolin.deep_link.model.OpenDrawerItem
import de.weldetia.zennolin.deep_link.model.OpenPasswordReset
import de.weldetia.zennolin.deep_link.model.OpenRegistration
import de.weldetia.zennolin.deep_link.model.ProcessAuthRequest
import de.weldetia.zennolin.deep_link.model.UnhandledUrlFail
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.core.extensions.ui.materialAlertDialogBuilder
import de.heinkingmedia.zennolin.stashlog.logWarn
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin.repository.Resource
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.start.common.repos.EmailAuthRequestRepository
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.settings.Settings

import kotlin.jvm.JvmStatic

object DeepLinkHandler {

    /**
     * Open given [chat] in the given [Activity]: This either opens the chat in the current [MainActivity],
     * launches a fragment for the given [chat] or starts a new [MainActivity] with it.
     * Shows a toast if the active company was switched before.
     * @param activity current activity where the new screen should be opened and triggered from
     * @param chat chat to be opened
     * @param switchedCompany true if this is a switch to a different company
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     */
    private fun navigateToChat(
        activity: Activity,
        chat: BaseChat,
        switchedCompany: Boolean,
        switchToMainActivity: Boolean
    ) {
        // MainActivity opens the chat itself and gets the switch flag directly.
        if (activity is MainActivity) {
            activity.openChatAndSwitch(chat, switchedCompany)
        } else {
            (activity as? BaseActivityInterface)?.let { baseActivity ->
                val fragmentBundle = ChatFragment.createBundle(chat)
                // Without a MainActivity, the chat goes either into a fresh MainActivity with a
                // back stack or into the current activity. An activity that is not a
                // BaseActivityInterface opens nothing, but the toast below still shows.
                if (switchToMainActivity) {
                    baseActivity.startActivitiesWithBackStack(
                        MainActivity::class.java,
                        fragmentBundle
                    )
                } else {
                    baseActivity.launchFragmentBundle(fragmentBundle)
                }
            }
        }
        if (switchedCompany) {
            // The company name is read when the coroutine runs, so it reflects the switch that was
            // just made.
            launchCoroutine {
                activity.showToast(
                    R.string.company_switched_to,
                    Settings.get().companySettings.activeCompanyName
                )
            }
        }
    }

    /**
     * Opens the given [targetToOpen] Uri in the system's default browser
     * @param context the context to use
     * @param targetToOpen the Uri to open
     * @return if the URL could be opened
     */
    @JvmStatic
    fun openInBrowser(context: Context, targetToOpen: Uri): Boolean {
        // A handler is looked up for the scheme alone with a neutral host, so an app that claims
        // the target's own host is not picked as the browser.
        var intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("${targetToOpen.scheme}://app.example"))

        var browserApps = context.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (browserApps.size < 1) {
            logError(
                "failed to find a default browser for scheme %s",
                targetToOpen.scheme.toString()
            )
            return false
        }
        // The first match of MATCH_DEFAULT_ONLY is used. With no match the method returns false
        // and starts nothing.
        val packageName = browserApps[0].activityInfo.packageName

        intent = Intent(Intent.ACTION_VIEW, targetToOpen)
        intent.setPackage(packageName)

        context.startActivity(intent)
        return true
    }

    @JvmStatic
    fun handleDeepLink(activity: BaseActivity, deepLink: DeepLink) {
        // Drawer items only open in a MainActivity. In any other activity that branch does
        // nothing.
        logDebug("Handling deeplink")
        val isLoggedIn = Settings.getInstance().getLoginInformation().isLoggedIn()
        // Returning here skips App.clearDeepLink, so a link that needs login is kept for a later
        // call instead of being dropped.
        if (deepLink.isLoginNeeded && !isLoggedIn) {
            return
        }
        when (deepLink) {
            is OpenChat -> openChatById(activity, deepLink.chatType, deepLink.chatID)
            is OpenChatInfo -> openChatInfo(activity, deepLink.chatType, deepLink.chatID)
            is OpenDrawerItem -> (activity as? MainActivity)?.selectDrawerIdentifierWithDefaults(
                deepLink.drawerItem,
            )
            is OpenRegistration -> openRegistration(activity, deepLink)
            is ProcessAuthRequest -> processAuthRequest(deepLink)
            is OpenPasswordReset -> openPasswordReset(activity, deepLink)
            is OpenChannelMembershipRequests -> openChannelMembershipRequests(activity, deepLink)
            is InvalidParametersFail -> activity.showToast(R.string.error_uri_deeplink)
            is UnhandledUrlFail -> deepLink.originalUri?.let { uri ->
                openInBrowser(activity, uri)
            }
            else -> activity.showToast(R.string.error_uri_deeplink)
        }
        // This is reached for every branch, including the failures and a null original Uri, so
        // each link is handled once.
        App.clearDeepLink()
    }

    /**
     * Open the given [chat]: If the chat is a channel of another company than the active one,
     * that company is loaded first, otherwise the chat is opened directly
     * @param activity the activity that should be used for the new screen (either currently running or a new [MainActivity]
     * @param chat chat which should be launched
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     */
    private fun openChatOrSwitchCompany(
        activity: Activity,
        chat: BaseChat,
        switchToMainActivity: Boolean
    ) {
        // Only a Channel carries a company. Conversations, and channels of the active company,
        // open directly without a switch.
        if (chat is Channel && chat.companyId != Settings.get().companySettings.activeCompanyId) {
            val companyFlow = CompanyRepository.switchCompany(chat.companyId)
            // onCompanyLoaded runs for each company the flow emits, and it passes true so the
            // switch toast is shown.
            CompatFlowCollector.collect(companyFlow) { company ->
                onCompanyLoaded(activity, chat, switchToMainActivity, company)
            }
        } else {
            navigateToChat(activity, chat, false, switchToMainActivity)
        }
    }

    /**
     * Called when the [company] of the given [chat] was loaded, opens the [chat]
     * @param activity the activity that should be used for the new screen (either currently running or a new [MainActivity]
     * @param chat chat which should be launched
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     */
    private fun onCompanyLoaded(
        activity: Activity,
        chat: BaseChat,
        switchToMainActivity: Boolean,
        company: FullCompany
    ) {
        navigateToChat(activity, chat, true, switchToMainActivity)
        // This runs after navigation so that a visible lock screen is shown again on top of the
        // new screen.
        if (App.isLockScreenVisible()) {
            ActivityLifecycleHandler.showLockScreen(activity)
        }
    }

    @JvmStatic
    fun setPendingDeepLink(deepLink: DeepLink) {
        logDebug("Setting deeplink")
        App.updateDeepLink(deepLink)
    }

    /**
     * Open the provided [chat] for viewing in the given [Activity]
     * @param activity activity in which the chat is opened
     * @param chat chat to be opened
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     */
    @JvmStatic
    fun openChat(activity: Activity, chat: BaseChat, switchToMainActivity: Boolean) {
        openChatOrSwitchCompany(activity, chat, switchToMainActivity)
        if (App.isLockScreenVisible()) {
            ActivityLifecycleHandler.showLockScreen(activity)
        }
    }

    /**
     * Open the chat which relates to the given id the given [Activity]
     * @param activity the activity to be used for the chat. Possibly launching [MainActivity]
     * @param chatType type of the chat to be opened (either Channel or Conversation)
     * @param chatId ID of chat to be opened
     */
    @JvmStatic
    @JvmOverloads
    fun openChatById(activity: Activity, chatType: ChatType, chatId: Long) {
        // Uses the default switchToMainActivity = true and no listener.
        openChatOfType(activity, chatType, chatId)
    }

    /**
     * Open the chat which relates to the given id the given [Activity]
     * @param activity the activity to be used for the chat. Possibly launching [MainActivity]
     * @param chatType type of the chat to be opened (either Channel or Conversation)
     * @param chatId ID of chat to be opened
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     */
    @JvmStatic
    @JvmOverloads
    fun openChatByIdSwitchingMain(
        activity: Activity,
        chatType: ChatType,
        chatId: Long,
        switchToMainActivity: Boolean
    ) {
        openChatOfType(activity, chatType, chatId, switchToMainActivity)
    }

    /**
     * Open the chat which relates to the given id the given [Activity],
     * @param activity the activity to be used for the chat. Possibly launching [MainActivity]
     * @param chatType type of the chat to be opened (either Channel or Conversation)
     * @param chatID ID of chat to be opened
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     */
    @JvmStatic
    @JvmOverloads
    fun openChatOfType(
        activity: Activity,
        chatType: ChatType,
        chatID: Long,
        switchToMainActivity: Boolean = true,
        listener: ChatDataManager.ChatReceiveListener? = null
    ) {
        val chat = when (chatType) {
            ChatType.CHANNEL -> ChatDataManager.getChannel(chatID)
            ChatType.CONVERSATION -> ChatDataManager.getConversation(chatID)
            else -> null
        }
        // Only CHANNEL and CONVERSATION are looked up locally. Other types, and chats not in the
        // cache, go through the asynchronous fetch.
        if (chat == null) {
            // The listener is only notified on this path. A cache hit opens the chat without
            // calling it.
            ChatDataManager.getChat(chatID, chatType) { ch ->
                onChatReceived(
                    listener,
                    activity,
                    switchToMainActivity,
                    ch
                )
            }
        } else {
            openChat(activity, chat, switchToMainActivity)
        }
    }

    /**
     * Called when the chat was received asynchronously.
     * @param listener listener waiting for the chat if provided
     * @param activity the activity to be used for the chat. Possibly launching [MainActivity]
     * @param switchToMainActivity true to open the chat in a new [MainActivity]
     * @param chat the received chat object, null if none was found
     */
    private fun onChatReceived(
        listener: ChatDataManager.ChatReceiveListener?,
        activity: Activity,
        switchToMainActivity: Boolean,
        chat: BaseChat?
    ) {
        // The listener gets the result before any navigation, including null when no chat was
        // found.
        listener?.onReceived(chat)
        chat?.let { openChatOrSwitchCompany(activity, it, switchToMainActivity) }
        if (App.isLockScreenVisible()) {
            ActivityLifecycleHandler.showLockScreen(activity)
        }
    }

    /**
     * Open the chat info of a chat given by [chatType] and [chatID].
     * @param activity the activity in which the chat info is opened
     * @param chatType type of the chat whose chat info should be opened (either Channel or Conversation)
     * @param chatID ID of chat whose chat info should be opened
     */
    private fun openChatInfo(activity: BaseActivity, chatType: ChatType, chatID: Long) {
        val chat = ChatRepository.findChat(chatType = chatType, id = chatID)

        // When the chat is not found locally, the info screen is opened by id and type instead of
        // by chat object.
        val target = if (chat != null) {
            BaseChatInfoFragment.newBundle(
                baseChat = chat,
                previousActivity = ChatActivity::class.java
            )
        } else {
            BaseChatInfoFragment.newBundleForId(
                chatID = chatID,
                chatType = chatType,
                previousActivity = ChatActivity::class.java
            )
        }
        activity.launchFragmentBundle(target)
    }

    /**
     * Passes the auth secret and device id of the given [deepLink] to the [EmailAuthRequestRepository].
     * @param deepLink the received auth request
     */
    private fun processAuthRequest(deepLink: ProcessAuthRequest) {
        EmailAuthRequestRepository.confirmAuthRequest(
            authSecret = deepLink.authSecret,
            deviceUUID = deepLink.deviceID
        )
    }

    /**
     * Open the provided [OpenPasswordReset] deep link in the given [BaseActivity].
     * @param activity activity where the [OpenPasswordReset] deep link should be processed and launched
     * @param resetLink [OpenPasswordReset] deep link received which should be opened
     */
    private fun openPasswordReset(activity: BaseActivity, resetLink: OpenPasswordReset) {
        // ViewModelProvider(activity) returns the same RegistrationViewModel for the activity, and
        // the observer is tied to the activity's lifecycle.
        val model: RegistrationViewModel =
            ViewModelProvider(activity).get(RegistrationViewModel::class.java)
        model.checkPasswordResetLink(resetLink)
            .observe(activity) { res ->
                onPasswordResetResource(activity, res, resetLink)
            }
    }

    /**
     * Called when resource of type [RegistrationDataBundle] was received from [RegistrationViewModel.checkPasswordResetLink]
     * @param activity activity where the [OpenPasswordReset] resource should be processed and launched
     * @param resource [OpenPasswordReset] resource received which should be opened
     */
    private fun onPasswordResetResource(
        activity: BaseActivity,
        resource: Resource<RegistrationDataBundle>,
        resetLink: OpenPasswordReset
    ) {
        when {
            resource.isLoading() -> {
                // Do nothing, we wait for another event to happen
            }
            // A result without data is treated as an error even when it is not flagged as one. In
            // that case errorKey may be null, which gives the generic error.
            resource.isError() || resource.data == null -> {
                val errorKey = resource.errorKey
                // Only these two keys mean the link itself is bad. They get a dialog that shows
                // the reset link, and every other error uses the resource's own display.
                if (errorKey != "email_invalid" && errorKey != "token_invalid") {
                    resource.showError(activity)
                } else {
                    logWarn("The password reset deep link is invalid")
                    activity.materialAlertDialogBuilder()
                        .setTitle(R.string.warning)
                        .setMessage(
                            activity.getString(
                                R.string.dialog_account_password_reset_deep_link_invalid,
                                resetLink.toString()
                            )
                        )
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
            }
            else -> {
                // data is non-null here because the null case is handled by the branch above.
                val input = resource.data!!
                NavigationUtils.openCreateAccount(activity, input)
            }
        }
    }

    /**
     * Open the channel member view with channel requests for a channel indicated by the given [link]. The channel is looked up asynchronously.
     * @param activity activity where the [OpenChannelMembershipRequests] link will be processed and launched
     * @param link deep link received which should be opened
     */
    private fun openChannelMembershipRequests(
        activity: BaseActivity,
        link: OpenChannelMembershipRequests
    ) {
        ChatDataManager.getChat(link.chatID, link.chatType) { chat ->
            openChannelMembers(activity, chat)
        }
    }

    private fun openChannelMembers(activity: BaseActivity, chat: BaseChat?) {
        // When the async lookup finds no chat, the link is dropped silently.
        if (chat == null) return
        val fragmentBundle = ChatMembersFragment.newBundle(
            chat = chat,
            filter = ChatMembersData.Filter.MEMBERSHIP_REQUESTED
        )

        activity.launchFragmentBundle(fragmentBundle)
    }

    /**
     * Open the company membership screen if signed in, else the registration key check, with the key or token of the given [deepLink].
     * @param activity activity where the [OpenRegistration] deep link should be processed and launched
     * @param deepLink [OpenRegistration] deep link (can contain a token for such) which should be opened
     */
    @JvmStatic
    private fun openRegistration(activity: BaseActivityInterface, deepLink: OpenRegistration) {
        val isSignedIn = Settings.getInstance().getLoginInformation().isLoggedIn()
        // The same keyOrToken goes to company membership when logged in, and to the registration
        // key check otherwise.
        if (isSignedIn) {
            NavigationUtils.openCompanyMembership(activity, deepLink.keyOrToken)
        } else {
            NavigationUtils.openRegistrationKeyCheck(activity, deepLink.keyOrToken)
        }
    }
}
