/*
 * Holds the login start screen's observable state for data binding. The five private constructor
 * fields back the bindable properties through delegatedBindable. Derived getters compute
 * visibility, button text and submit state. Their @Bindable dependency lists tie them to the
 * properties they read, so bound views refresh when those change.
 */
package de.weldetia.zennolin.start.login.start_page.models

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.core.extensions.unsetResource
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleOrInvisibleFlag

data class LoginStartUIModel(
    private var _emailErrorText: String? = null,
    private var _nextButtonEnabled: Boolean = false,
    private var _registerButtonVisible: Boolean = true,
    private var _qrButtonVisible: Boolean = LoginMethod.QR_CODE in currentSettings().loginMethods,
    private var _hasProgress: Boolean = false
) : BaseObservable() {

    @get:Bindable
    var emailErrorText: String? by delegatedBindable(::_emailErrorText)

    @get:Bindable("emailErrorText")
    val emailErrorTextVisibility: Int
        get() = emailErrorText.let { it != null }.toVisibleOrInvisibleFlag()

    @get:Bindable
    var hasProgress: Boolean by delegatedBindable(::_hasProgress)

    @get:Bindable
    var nextButtonEnabled: Boolean by delegatedBindable(::_nextButtonEnabled)

    @get:Bindable
    var registerButtonVisible: Boolean by delegatedBindable(::_registerButtonVisible)

    @get:Bindable
    var qrButtonVisible: Boolean by delegatedBindable(::_qrButtonVisible)

    @get:Bindable("hasProgress")
    val nextButtonTextRes: Int
        get() = if (hasProgress) unsetResource() else R.string.next

    @get:Bindable("registerButtonVisible")
    val registerButtonVisibility: Int
        get() = registerButtonVisible.toVisibleFlag()

    /**
     * For example, hasProgress false and nextButtonEnabled true gives true; any running progress
     * gives false.
     */
    @get:Bindable("hasProgress", "nextButtonEnabled")
    val isSubmitEnabled: Boolean
        get() = !hasProgress && nextButtonEnabled

}
