/*
 * Holds the observable data-binding state of the companies step. Each mutable property writes
 * through a delegate to its backing constructor field, and the derived getters name the properties
 * they depend on so that bindings refresh when those properties change.
 */
package de.weldetia.zennolin.start.registration.companies

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.unsetResId

data class RegistrationCompaniesUIModel(
    private val companiesCount: Int,
    private val adapterLimit: Int,
    private var _showAll: Boolean = false,
    private var _confirmButtonEnabled: Boolean = true,
    private var _hasProgress: Boolean = false,
) : BaseObservable() {

    @get:Bindable
    var showAll: Boolean by delegatedBindable(this::_showAll)

    @get:Bindable
    var confirmButtonEnabled: Boolean by delegatedBindable(this::_confirmButtonEnabled)

    @get:Bindable
    var hasProgress: Boolean by delegatedBindable(this::_hasProgress)

    // Hidden once everything is shown or all companies fit into the adapter limit
    @get:Bindable("showAll")
    val showAllVisibility: Int
        get() = (showAll || companiesCount <= adapterLimit).toGoneFlag()

    /**
     * While progress is shown, the label is the unset resource id instead of the confirm text.
     */
    @get:Bindable("hasProgress")
    val confirmButtonText: Int
        get() = if (hasProgress) unsetResId() else R.string.confirm

    /**
     * Example: with confirmButtonEnabled true, a confirm click sets hasProgress, which makes this
     * false until progress is reset.
     */
    @get:Bindable("hasProgress", "confirmButtonEnabled")
    val confirmButtonClickable: Boolean
        get() = !hasProgress && confirmButtonEnabled
}
