/*
 * Wraps a registration token in a data-binding model for a sorted list of invite tokens. The
 * secondary constructor converts an API token, and fromTokens does the same for a whole
 * collection. Each backing field is exposed through a bindable delegate. The derived text
 * properties name the properties they depend on, so bound views refresh them when those change.
 * compareTo sets the list order, and isContentChanged decides whether a row must be redrawn.
 */
package de.zennolin.messenger.preferences.invite_user

import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.DateUtils.SCDateFormats
import de.weldetia.zennolin.utils.RoleUtils
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class TokenUIModel(
    private val id: Long,
    private var _key: String?,
    private var _role: String,
    private var _validity: Date?,
    private var _creation: Date?,
    private var _usages: Int,
    private var _membershipExpiry: Date?,
    private var _count: Int
) : BaseObservable(), SortedListBaseElement<TokenUIModel, Long>,
    MaterialItemDecorationListItem, Parcelable {

    /**
     * The role is turned into a string once, here, using the app context, so the model stores that
     * text rather than the raw role value.
     */
    constructor(token: RegistrationToken) : this(
        token.idPrimitive,
        token.key,
        RoleUtils.getRoleString(
            token.role,
            App.requireContext()
        ),
        token.expiry,
        token.time,
        token.usage,
        token.companyMembershipExpiry,
        token.count
    )

    companion object {
        @JvmStatic
        fun fromTokens(
            childCollection: Collection<RegistrationToken>
        ): List<TokenUIModel> {
            return childCollection.map { TokenUIModel(it) }
        }
    }

    @get:Bindable
    var key by bindable(::_key)
    @get:Bindable
    var count by bindable(::_count)
    @get:Bindable
    var membershipExpiry by bindable(::_membershipExpiry)
    @get:Bindable
    var usages by bindable(::_usages)
    @get:Bindable
    var role by bindable(::_role)
    @get:Bindable
    var validity by bindable(::_validity)
    @get:Bindable
    var creation by bindable(::_creation)

    val validityText: String
        @Bindable("validity")
        get() {
            // A null validity shows the unlimited string. Otherwise the date and time are
            // formatted separately and inserted into one resource string.
            return validity?.run {
                App.requireContext().getString(
                    R.string.register_token_validity_date_time,
                    SCDateFormats.LOCALE_DATE.format(this),
                    SCDateFormats.LOCALE_TIME.format(this)
                )
            } ?: App.requireContext().getString(R.string.unlimited)
        }

    val creationText: String?
        @Bindable("creation")
        get() = creation?.run { SCDateFormats.LOCALE_DATE.format(this) }

    val summary: String
        /**
         * Both role and validity are listed as dependencies, so a change to either one refreshes
         * the summary.
         */
        @Bindable("role", "validity")
        get() = "$role\n${validityText}"

    val membershipExpiryText: String
        @Bindable("membershipExpiry")
        get() {
            return membershipExpiry?.run { SCDateFormats.LOCALE_DATE.format(this) }
                ?: App.requireContext().getString(R.string.unlimited)
        }

    val usagesText: String
        @Bindable("usages")
        get() {
            // Example: usages 3 and count 10 give value_of_max filled with 3 and 10. If count is
            // 0, or usages is 0, only the bare usage number is shown.
            return if (usages <= 0 || count <= 0) {
                usages.toString()
            } else {
                App.requireContext().getString(
                    R.string.value_of_max,
                    usages,
                    count
                )
            }
        }

    val usagesVisibleFlag: Int
        /**
         * The flag is derived from whether usages is below one, so a zero or negative usage count
         * produces the other flag.
         */
        @Bindable("usages")
        get() = (usages < 1).toVisibleFlag()

    override fun getId(): Long { return id }

    /**
     * Delegates to the data-class copy with the same id, giving a new instance that holds the
     * current values.
     */
    override fun copy(): TokenUIModel { return copy(id = id) }

    override fun compareTo(other: TokenUIModel): Int {
        // Items are ordered by validity first, then by key. If either key is null, items with
        // equal validity compare as equal.
        var result = DateUtils.compareDates(validity, other.validity)
        if (result != 0) { return result }
        val key = key ?: return 0
        val otherKey = other.key ?: return 0
        result = key.compareTo(otherKey)
        return result
    }

    // Returns true when the displayed content differs from the given model.
    override fun isContentChanged(model: TokenUIModel): Boolean {
        // A null own key always counts as changed. A non-null own key against a null other key
        // counts as unchanged. The formatted validity text is compared as well as the raw date.
        val key = key ?: return true
        val otherKey = model.key ?: return false
        if (key.compareTo(otherKey) != 0) { return true }
        if (role.compareTo(model.role) != 0) { return true }
        if (DateUtils.compareDates(validity, model.validity) != 0) { return true }
        if (validityText.compareTo(model.validityText) != 0) { return true }
        if (usages != model.usages || count != model.count) { return true }
        if (DateUtils.compareDates(membershipExpiry, model.membershipExpiry) != 0) { return true }
        if (DateUtils.compareDates(creation, model.creation) != 0) { return true }
        return false
    }
}
