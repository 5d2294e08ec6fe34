/*
 * Holds the editable state of a server settings screen for Android data binding, with server URLs,
 * proxy type, host, port and proxy credentials seeded from the stored login information when the
 * model is built. Each URL or proxy setter stores the new text, resets the matching URL check
 * status to IDLE and notifies the binding layer by its BR id, so a check result shown for earlier
 * input is cleared. Derived values such as visibility flags name the properties they depend on and
 * are re-read whenever those notify. The proxy type is resolved once in init, and the dropdown
 * label maps to and from it through the list of available proxy types.
 */
package de.zennolin.messenger.settings.server_settings

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.utils.StringUtils
import de.zennolin.messenger.core.extensions.settingsConfig
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.ui.adapter.BoldArrayAdapter
import de.weldetia.zennolin.BR
import de.zennolin.messenger.settings.LoginInformation
import de.zennolin.messenger.settings.Settings

// The underscored values are the backing storage of the bindable delegates declared below.
class ServerSettingsUIModel(
    private val availableProxyTypes : List<BoldArrayAdapter.StringResWrapper<ProxyType>>,
    private var _baseURLChecked : ServerURLCheckImageView.Status = ServerURLCheckImageView.Status.IDLE,
    private var _advancedApiURLChecked : ServerURLCheckImageView.Status = ServerURLCheckImageView.Status.IDLE,
    private var _advancedPushURLChecked : ServerURLCheckImageView.Status = ServerURLCheckImageView.Status.IDLE,
    private var _authenticationChecked : Boolean = Settings.getInstance().getLoginInformation().isProxyAuthenticationEnabled(),
    private var _proxyUsernameString : String = Settings.getInstance().getLoginInformation().getProxyUsername() ?: "",
    private var _proxyPasswordString : String = Settings.getInstance().getLoginInformation().getProxyPassword() ?: "",
    private var _proxyPortError : Int? = null,
    private var _proxyHostnameError : Int? = null,
    private var _proxyUsernameError : Int? = null,
    private var _proxyPasswordError : Int? = null,
    private var _swAdvancedActivated : Boolean = Settings.getInstance().getLoginInformation().isAdvancedSettingsActivated(),
    private var _proxyType : ProxyType = ProxyType.NONE
) : BaseObservable() {

    /**
     * Constant visible flag that layouts can bind to.
     */
    @get:Bindable
    val alwaysVisibleFlag get() = true.toVisibleFlag()

    private val loginInformation: LoginInformation = Settings.getInstance().getLoginInformation()

    @get:Bindable
    var baseURLChecked by this.delegatedBindable(this::_baseURLChecked)

    @get:Bindable
    var advancedApiURLChecked by this.delegatedBindable(this::_advancedApiURLChecked)

    @get:Bindable
    var advancedPushURLChecked by this.delegatedBindable(this::_advancedPushURLChecked)

    @get:Bindable
    var authenticationChecked by this.delegatedBindable(this::_authenticationChecked)

    @get:Bindable
    var proxyUsernameString by this.delegatedBindable(this::_proxyUsernameString)

    @get:Bindable
    var proxyPasswordString by this.delegatedBindable(this::_proxyPasswordString)

    @get:Bindable
    var proxyPortError by this.delegatedBindable(this::_proxyPortError)

    @get:Bindable
    var proxyHostnameError by this.delegatedBindable(this::_proxyHostnameError)

    @get:Bindable
    var proxyUsernameError by this.delegatedBindable(this::_proxyUsernameError)

    @get:Bindable
    var proxyPasswordError by this.delegatedBindable(this::_proxyPasswordError)

    @get:Bindable
    var swAdvancedActivated by this.delegatedBindable(this::_swAdvancedActivated)

    @get:Bindable
    var proxyType by this.delegatedBindable(this::_proxyType)

    /**
     * Property initializers and init blocks run in declaration order, so loginInformation is
     * already set here when determineProxyType reads it; moving this block above that field would
     * read it before it is assigned.
     */
    init {
        proxyType = determineProxyType()
    }

    /**
     * The shown base URL comes from the stored API URL, passed through getPrefixFreeUrl with
     * "api." as the prefix argument.
     */
    @Bindable
    private var baseUrl : String = StringUtils.getPrefixFreeUrl(loginInformation.getApiUrl(), "api.")

    @Bindable
    private var advancedApiUrl : String = loginInformation.getAdvancedApiUrl()

    @Bindable
    private var advancedPushUrl : String = loginInformation.getAdvancedPushUrl()

    /**
     * The unsetInt() sentinel for "no port" becomes an empty string, so the field shows blank
     * instead of the sentinel number.
     */
    @Bindable
    private var proxyPort : String =
        if (loginInformation.getProxyPort() != unsetInt()) loginInformation.getProxyPort().toString() else ""

    @Bindable
    private var proxyHostname : String = loginInformation.getProxyHostname()

    fun getLoginInformation(): LoginInformation = loginInformation

    /**
     * Recomputed whenever swAdvancedActivated notifies; there is no separate backing field.
     */
    @get:Bindable("swAdvancedActivated")
    val swAdvancedVisibility: Int
        get() = swAdvancedActivated.toVisibleFlag()

    /**
     * Read from the settings config on every get; nothing here caches or notifies it.
     */
    @get:Bindable
    val settingEnabled : Boolean
        get() = settingsConfig().isServerSettingsEnabled()

    /**
     * Makes bindings re-read authenticationChecked and every value that depends on it, such as
     * isProxyAuthenticationVisible.
     */
    fun refreshAuthenticationChecked() {
        notifyPropertyChanged(BR.authenticationChecked)
    }

    /**
     * Visible only for an HTTP proxy with authentication checked; for example AUTO with
     * authentication checked still yields the hidden flag.
     */
    @Bindable("proxyType", "authenticationChecked")
    fun isProxyAuthenticationVisible() =
        (proxyType == ProxyType.HTTP && authenticationChecked).toVisibleFlag()

    fun getProxyPort(): String = proxyPort

    /**
     * A value equal to the unset sentinel's text is stored as "", matching the initial mapping.
     * All three URL checks return to IDLE so no result from before the port change stays shown.
     */
    fun setProxyPort(value: String) {
        proxyPort =
            if (value == unsetInt().toString()) "" else value

        advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
        advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
        baseURLChecked = ServerURLCheckImageView.Status.IDLE

        notifyPropertyChanged(BR.proxyPort)
    }

    fun getBaseUrl(): String = baseUrl

    /**
     * Only the base URL check is reset, since the advanced URLs are edited separately.
     */
    fun setBaseUrl(value: String) {
        baseUrl = value
        baseURLChecked = ServerURLCheckImageView.Status.IDLE
        notifyPropertyChanged(BR.baseUrl)
    }

    fun getAdvancedApiUrl(): String = advancedApiUrl

    fun setAdvancedApiUrl(value: String) {
        advancedApiUrl = value
        advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
        notifyPropertyChanged(BR.advancedApiUrl)
    }

    fun getAdvancedPushUrl(): String = advancedPushUrl

    fun setAdvancedPushUrl(value: String) {
        advancedPushUrl = value
        advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
        notifyPropertyChanged(BR.advancedPushUrl)
    }

    @get:Bindable("swAdvancedActivated")
    val swAdvancedInactive: Boolean
        get() = !swAdvancedActivated

    @Bindable("proxyType")
    fun isHttpProxySelected() =
        (proxyType == ProxyType.HTTP).toVisibleFlag()

    @Bindable("proxyType")
    fun getProxyTypeLabel() : CharSequence {
        // Falls back to an empty label when no available entry holds the current proxy type.
        return availableProxyTypes.firstOrNull { it.requireItem() == proxyType }?.requireText() ?: ""
    }

    fun selectProxyType(text: CharSequence) {
        // Text is matched by content against each entry's label; text that matches no entry leaves
        // proxyType unchanged.
        availableProxyTypes.firstOrNull { text.contentEquals(it.requireText()) }?.requireItem()?.let {
            proxyType = it
        }
    }

    fun getProxyHostname(): String = proxyHostname

    /**
     * Like setProxyPort, a hostname change clears all three URL check statuses before notifying.
     */
    fun setProxyHostname(value: String) {
        proxyHostname = value

        advancedApiURLChecked = ServerURLCheckImageView.Status.IDLE
        advancedPushURLChecked = ServerURLCheckImageView.Status.IDLE
        baseURLChecked = ServerURLCheckImageView.Status.IDLE

        notifyPropertyChanged(BR.proxyHostname)
    }

    // Derives the selected proxy type from the stored login information.
    private fun determineProxyType(): ProxyType {
        // AUTO wins over HTTP, so stored login information with both flags set yields AUTO, and
        // neither flag set yields NONE.
        return if (loginInformation.isAutoProxyEnabled()) {
            ProxyType.AUTO
        } else if (loginInformation.isHttpProxyEnabled()) {
            ProxyType.HTTP
        } else {
            ProxyType.NONE
        }
    }
}
