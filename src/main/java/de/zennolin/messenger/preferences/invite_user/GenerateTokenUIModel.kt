/*
 * Holds the editable settings for generating an invite token as data-binding properties: key
 * expiration, account validity date, registration count and role. The underscore constructor
 * fields back those properties and are what gets parceled, while the label list, period table and
 * role names are rebuilt by init. Init builds the validity period table from a string array and
 * then requests the available roles. The success callback fills roleMap and roleNames by list
 * position; the error callback posts a toast to the UI thread. Toggling either limit flag seeds or
 * clears a default, and the read-only properties derive display text from the stored values.
 */
package de.zennolin.messenger.preferences.invite_user

import android.os.Parcelable
import android.widget.Toast
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.RoleUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.params.user.AvailableRolesData
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.parcel.DurationParceler
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_helpers.ToastHelper
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import java.util.Calendar
import java.util.Date
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Parcelize
@TypeParceler<Duration, DurationParceler>()
/**
 * Each public property below delegates to one of these fields, so the field and the bound value
 * always stay in step.
 */
data class GenerateTokenUIModel(
    private var _keyExpirationTime: Duration = 1.toDuration(DurationUnit.DAYS),
    private var _accountValidityDate: Date? = null,
    private var _accountValidityLimited: Boolean = false,
    private var _registrationCount: Int = -1,
    private var _registrationLimited: Boolean = false,
    private var _roleID: Long = -1L,
    private var _roleMap: Map<Int, IRole>? = null,
    private var _keyExpirationTimeSubtext: String = "",
    private var _selectedRole: Int = -1
) : BaseObservable(), Parcelable {

    companion object {
        const val HOURS_PERIOD_COUNT: Int = 250
        /**
         * Label indices below this are hour options: index 0 is 1 hour and index 11 is 12 hours.
         * This index itself is the first day option.
         */
        const val MAX_HOURS_INDEX: Int = 12
    }

    // Indexed like the roleMap keys. It stays empty until the roles request succeeds.
    var roleNames: MutableList<String?> = ArrayList()

    var validityPeriodLabels: List<String> =
        App.requireContext().resources.getStringArray(R.array.token_validity_periods).toList()

    // Keyed by the position of the label in validityPeriodLabels.
    var validityPeriods: MutableMap<Int, KeyValidityPeriod> = HashMap()

    @get:Bindable
    var keyExpirationTime: Duration by delegatedBindable(::_keyExpirationTime)

    @get:Bindable
    var registrationLimited: Boolean by bindable(::_registrationLimited) { oldValue, newValue ->
        onRegistrationLimitedChanged(oldValue, newValue)
    }

    @get:Bindable
    var accountValidityLimited: Boolean by bindable(::_accountValidityLimited) { oldValue, newValue ->
        onAccountValidityLimitedChanged(oldValue, newValue)
    }

    @get:Bindable
    var selectedRole: Int by delegatedBindable(::_selectedRole)

    @get:Bindable
    var keyExpirationTimeSubtext: String by delegatedBindable(::_keyExpirationTimeSubtext)

    @get:Bindable
    var accountValidityDate: Date? by delegatedBindable(::_accountValidityDate)

    @get:Bindable
    var registrationCount: Int by delegatedBindable(::_registrationCount)

    @get:Bindable
    var roleID: Long by delegatedBindable(::_roleID)

    @get:Bindable
    var roleMap: Map<Int, IRole>? by delegatedBindable(::_roleMap)

    init {
        // The first options are 1..12 hours, the following ones whole days
        for (i in validityPeriodLabels.indices) {
            // Example: i = 5 gives 6 hours. i = 12 gives 12 - 11 = 1 day, and i = 14 gives 3 days.
            val (count, timeUnit) = if (i < MAX_HOURS_INDEX) {
                i + 1 to DurationUnit.HOURS
            } else {
                (i - 11) to DurationUnit.DAYS
            }

            val duration = count.toDuration(timeUnit)
            // The period id is the index as text. The last flag is true only for index 12, the
            // 1-day entry, which matches the default keyExpirationTime of one day.
            val period = KeyValidityPeriod(
                "$i",
                validityPeriodLabels[i],
                duration,
                i == MAX_HOURS_INDEX
            )

            validityPeriods[i] = period

            if (i == MAX_HOURS_INDEX) {
                // The subtext starts on the 1-day label so that it agrees with the default
                // expiration.
                keyExpirationTimeSubtext = validityPeriodLabels[i]
            }
        }

        // Roles are requested for the active company. The result arrives through the callbacks, so
        // roleMap can still be null after construction.
        val requestData = AvailableRolesData(Settings.getInstance().companySettings.activeCompanyId)
        ConnectionUtils.getConnectionManager().getUserConn().getAvailableRoles(
            requestData,
            { onRolesLoaded(it) },
            { onRolesError(it) }
        )
    }

    // Falls back to unsetLong() when no roles have loaded or selectedRole has no entry, for
    // example the default -1.
    val selectedRoleId: Long
        get() = this.roleMap?.get(selectedRole)?.id ?: unsetLong()

    val selectedRoleName: String
        // Tied to selectedRole, so the name is re-read whenever the selection changes.
        @Bindable("selectedRole") get() = RoleUtils.getRoleString(roleMap?.get(selectedRole), App.requireContext())

    val accountValidityTime: String
        @Bindable("accountValidityDate") get() = if (accountValidityDate == null || !hasAccountValidity) {
            App.requireContext().getString(R.string.unlimited)
        } else {
            App.requireContext().getString(
                R.string.scCal_repeat_until,
                DateUtils.formatDate(App.requireContext(), accountValidityDate ?: Date())
            )
        }

    val hasAccountValidity: Boolean
        @Bindable("accountValidityDate") get() = accountValidityDate != null

    val accountValidityDateText: String
        @Bindable("accountValidityDate") get() =
            accountValidityDate?.let(DateUtils.SCDateFormats.TIME_SHORT::format) ?: ""

    val accountValidityDateTextLong: String
        @Bindable("accountValidityDate") get() =
            accountValidityDate?.let(DateUtils.SCDateFormats.DATE_LONG::format) ?: ""

    val isMultipleRegistrations: Boolean
        // False for a count of 1 and for the default of -1.
        @Bindable("registrationCount") get() = registrationCount > 1

    val registrationCountText: String
        @Bindable("registrationCount") get() = registrationCount.toString()

    private fun onRegistrationLimitedChanged(
        originalValue: Boolean,
        newValue: Boolean
    ) {
        // Seeds 25 only while the count is unset. Re-enabling the limit keeps an earlier count,
        // and disabling it leaves the count unchanged.
        if (newValue && registrationCount.isUnset()) {
            registrationCount = 25
        }
    }

    private fun onAccountValidityLimitedChanged(
        originalValue: Boolean,
        newValue: Boolean
    ) {
        if (newValue) {
            if (accountValidityDate == null) {
                // The default validity ends 24 hours from now. An existing date is kept.
                val instance = Calendar.getInstance().apply { add(Calendar.HOUR, 24) }
                accountValidityDate = instance.time
            }
        } else {
            // Clearing the date makes hasAccountValidity false and accountValidityTime show the
            // unlimited text.
            accountValidityDate = null
        }
    }

    private fun onRolesLoaded(roles: List<IRole>) {
        // Positions match the server's list order, so the same index addresses a name here and a
        // role in roleMap.
        roleNames = MutableList(roles.size) { null }
        // A new HashMap is assigned first, so the cast on the next line holds.
        roleMap = HashMap()
        for (positionIndex in roles.indices) {
            (roleMap as HashMap<Int, IRole>)[positionIndex] = roles[positionIndex]
            roleNames[positionIndex] =
                RoleUtils.getRoleString(roles[positionIndex], App.requireContext())
        }
    }

    private fun onRolesError(error: Error?) {
        // The callback may run off the main thread, so the toast is posted to the current
        // activity's UI thread.
        GUIUtils.runOnUiThread(App.getCurrentActivity()) {
            ToastHelper.createToast(
                App.requireContext(),
                ServerErrorUtils.getTranslatedError(error!!),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
