/*
 * Holds the data-binding state of the login methods page: the password, its error text and the
 * method whose login is running. Setters notify the binding so bound views read the getters again,
 * and isPasswordButtonEnabled is declared to depend on password and progress. Visibility getters
 * show a button only for methods in the set given at construction. Tint getters resolve a color
 * through the context, depending on whether that method is the one in progress, and the text
 * getters return fixed string resources.
 */
package de.weldetia.zennolin.start.login.main_page.models

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * State of the login methods page: a button for each method the account offers, the password
 * input, and which method's login is running ([progress]); while one runs, its button is selected
 * and the others stay usable.
 */
class LoginMainUIModel(
    private val context: Context,
    private val loginMethods: Set<LoginMethod>
) : BaseObservable() {

    /**
     * Set by the binding from the password field and read by the action handler when the login
     * starts.
     */
    private var password: String = ""
    private var passwordError: String? = null
    private var progress: LoginMethod? = null

    @Bindable
    fun getPassword(): String = password

    fun setPassword(password: String) {
        // Setting the same text returns early, so it sends no change events.
        if (this.password == password) return
        this.password = password
        notifyPropertyChanged(BR.password)
        // The enabled state depends on the password, so it is notified as well; erasing the last
        // character turns the button off.
        notifyPropertyChanged(BR.passwordButtonEnabled)
    }

    @Bindable
    fun getPasswordError(): String? = passwordError

    /**
     * Null removes the error; the text watcher sets null on every edit.
     */
    fun setPasswordError(passwordError: String?) {
        this.passwordError = passwordError
        notifyPropertyChanged(BR.passwordErrorText)
    }

    /**
     * The method whose login is running, or null.
     */
    @Bindable
    fun getProgress(): LoginMethod? = progress

    /**
     * Only progress is notified here; views that depend on it are updated through its Bindable
     * dependency.
     */
    fun setProgress(progress: LoginMethod?) {
        this.progress = progress
        notifyPropertyChanged(BR.progress)
    }

    /**
     * At most one of these four is true, since progress holds one method or null.
     */
    fun isPasswordButtonSelected(): Boolean = progress == LoginMethod.PASSWORD
    fun isEmailButtonSelected(): Boolean = progress == LoginMethod.EMAIL
    fun isDeviceButtonSelected(): Boolean = progress == LoginMethod.DEVICE
    fun isOauthButtonSelected(): Boolean = progress == LoginMethod.OAUTH

    /**
     * Off only while the password login itself runs, or with an empty password; another method
     * running leaves it on. Example: progress DEVICE and password "a" give true.
     */
    @Bindable("password", "progress")
    fun isPasswordButtonEnabled(): Boolean = progress != LoginMethod.PASSWORD && password.isNotEmpty()

    fun getPasswordButtonTint(): Int = tint(isPasswordButtonSelected())
    fun getEmailButtonTint(): Int = tint(isEmailButtonSelected())
    fun getDeviceButtonTint(): Int = tint(isDeviceButtonSelected())
    fun getOauthButtonTint(): Int = tint(isOauthButtonSelected())

    fun getPasswordButtonVisibility(): Int = visibility(LoginMethod.PASSWORD)
    fun getEmailButtonVisibility(): Int = visibility(LoginMethod.EMAIL)
    fun getDeviceButtonVisibility(): Int = visibility(LoginMethod.DEVICE)
    fun getOauthButtonVisibility(): Int = visibility(LoginMethod.OAUTH)
    /**
     * The reset link follows the password method, so accounts without password login see no reset.
     */
    fun getResetPasswordVisibility(): Int = visibility(LoginMethod.PASSWORD)

    @StringRes fun getTitle(): Int = R.string.login_main_title
    @StringRes fun getIdentificationLabel(): Int = R.string.login_identification_label
    @StringRes fun getPasswordHint(): Int = R.string.login_password_hint
    @StringRes fun getPasswordButtonText(): Int = R.string.login_with_password
    @StringRes fun getEmailButtonText(): Int = R.string.login_with_email
    @StringRes fun getDeviceButtonText(): Int = R.string.login_with_device
    @StringRes fun getOauthButtonText(): Int = R.string.login_with_oauth
    @StringRes fun getResetPasswordText(): Int = R.string.login_forgot_password

    /**
     * GONE hides a method's button and frees its space in the layout.
     */
    private fun visibility(method: LoginMethod): Int =
        if (method in loginMethods) View.VISIBLE else View.GONE

    /**
     * The color is resolved through the stored context on every call.
     */
    private fun tint(selected: Boolean): Int = ContextCompat.getColor(
        context,
        if (selected) R.color.login_method_button_active else R.color.login_method_button
    )
}
