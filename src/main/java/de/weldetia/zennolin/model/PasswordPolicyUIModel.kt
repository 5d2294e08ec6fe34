package de.weldetia.zennolin.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin_api.model.user.PasswordPolicy

/**
 * A page that sets a new password of [passwordType] and checks it against the password rules
 * ([policy]); [replacesExisting] is true when a password that is set already is replaced, false
 * for the first one.
 */
abstract class PasswordPolicyUIModel(
    open val context: Context,
    open val passwordType: PasswordType,
    val replacesExisting: Boolean
) : BaseObservable() {

    /** The password rules: the server's defaults, as no rules of the account are kept here. */
    private val policy = PasswordPolicy()

    @get:Bindable
    open var isLoading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }

    @get:Bindable
    open var password: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.password)
            notifyPropertyChanged(BR.passwordPolicyText)
        }

    @get:Bindable
    open var passwordConfirm: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.passwordConfirm)
        }

    /** The same as [passwordConfirm]. */
    var passwordRepeat: String
        get() = passwordConfirm
        set(value) {
            passwordConfirm = value
        }

    /** The rules that [password] breaks, as the texts that name them. */
    private fun brokenRules(): List<String> = buildList {
        if (password.length < policy.minLength) {
            add(context.getString(R.string.password_policy_min_length, policy.minLength))
        }
        if (policy.hasLowerUppercase && (password.none { it.isLowerCase() } || password.none { it.isUpperCase() })) {
            add(context.getString(R.string.password_policy_lower_uppercase))
        }
        if (policy.hasNumbers && password.none { it.isDigit() }) {
            add(context.getString(R.string.password_policy_numbers))
        }
        if (policy.hasSpecialChars && password.all { it.isLetterOrDigit() }) {
            add(context.getString(R.string.password_policy_special_chars))
        }
    }

    val isPasswordStrongEnough: Boolean
        get() = brokenRules().isEmpty()

    /** Whether the page may go on: [password] follows the rules and is repeated, nothing loads. */
    open val isNextEnabled: Boolean
        get() = password.isNotEmpty() && password == passwordConfirm && isPasswordStrongEnough && !isLoading

    /** What [password] still lacks; empty once it follows every rule. */
    @get:Bindable
    val passwordPolicyText: String
        get() = brokenRules().joinToString("\n")
}
