/*
 * Exposes a nullable contact user to Android data binding. Replacing the user compares old and new
 * values and notifies only the property ids whose inputs changed, then refreshes the online flag
 * unless the new user is null. Company-permission and feature checks are read once at
 * construction. The loading and contact-permission flags are set from outside and combine into
 * derived visibilities.
 */
package de.weldetia.zennolin.contacts.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithChangeListener
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.User

/**
 * _isOnline defaults to the initial user's online state, or false without a user, so isOnline is
 * right before any reassignment.
 */
class ContactUIModel(private var _user: User?, private val context: Context, private var _isOnline: Boolean = _user?.isOnline() ?: false) : BaseObservable() {
    @get:Bindable
    var user: User? by bindableWithChangeListener(::_user, { old: User?, new: User? -> old == new }) { old: User?, new: User? ->
        // without a previous user everything depending on the user has to be refreshed
        if (old == null) {
            notifyPropertyChanged(220)
            notifyPropertyChanged(468)
            isOnline = new?.isOnline() ?: false
            return@bindableWithChangeListener
        }
        // Clearing the user sends no notifications and leaves isOnline at its last value.
        if (new == null) {
            return@bindableWithChangeListener
        }
        // Only name and status differences trigger notifications; for example, a new user object
        // with the same names and status notifies neither id.
        if (new.getFirstName() != old.getFirstName() || new.getLastName() != old.getLastName()) {
            notifyPropertyChanged(220)
        }
        if (new.getStatus() != old.getStatus()) {
            notifyPropertyChanged(468)
        }
        // isOnline is refreshed here when both the old and new users are non-null; a first
        // user assigned over null refreshes it in the branch above.
        isOnline = new.isOnline()
    }

    @get:Bindable
    var isOnline: Boolean by bindable(364, ::_isOnline)

    /**
     * These flags are evaluated once when the model is created, so later permission or feature
     * changes do not reach the visibilities below.
     */
    private val hasCompanyPermissions = CompanyPermissionUtils.isCallingAllowed() && CompanyPermissionUtils.isCallingAvailable()

    private val companyPermissionAllowed = CompanyPermissionUtils.getPermissionResult() != CompanyPermissionUtils.Result.FORBIDDEN

    private val voipEnabled = hasCompanyPermissions && FeatureUtils.isEnabled("VOIP")

    private val voipVideoEnabled = hasCompanyPermissions && FeatureUtils.isEnabled("VOIP_VIDEO")

    @get:Bindable
    var isLoadingContactButtons = false
        set(value) {
            // Notifies only on a real change, so assigning the current value again triggers no
            // rebinding; isHasPermissionToContact works the same way.
            if (field != value) {
                field = value
                notifyPropertyChanged(303)
            }
        }

    @get:Bindable
    var isHasPermissionToContact = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(225)
            }
        }

    @get:Bindable
    val username: String
        get() = StringUtils.getUsername(user)

    @get:Bindable
    val contactVisibilityWhenLoading: Int
        get() = (isLoadingContactButtons && user?.id != ownUserId()).toVisibility()

    @get:Bindable
    val voipVisibility: Int
        get() = voipEnabled.toVisibility()

    @get:Bindable
    val voipVideoVisibility: Int
        get() = voipVideoEnabled.toVisibility()

    @get:Bindable
    val contactVisibilityWhenPermitted: Int
        get() = (!isLoadingContactButtons && isHasPermissionToContact && user?.id != ownUserId()).toVisibility()

    @get:Bindable
    val companyPermissionVisibility: Int
        get() = companyPermissionAllowed.toVisibility()

    @get:Bindable
    val userStatusString: String
        get() = StringUtils.getUserStatusString(user, context, true)

    @get:Bindable
    val onlineStatusBadgeVisibility: Int
        get() = (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && isOnline).toVisibility()
}
