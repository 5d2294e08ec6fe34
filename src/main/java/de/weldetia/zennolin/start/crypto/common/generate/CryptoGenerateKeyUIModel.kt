package de.weldetia.zennolin.start.crypto.common.generate

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import androidx.annotation.StringRes
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType

/**
 * The page that makes the user's key pair under an encryption password
 * (`fragment_crypto_generate_key`), on the password rules of [PasswordPolicyUIModel]. No file of
 * the first commit builds this page (the key is made on `fragment_crypto_generate`), so its texts
 * are left to the page that extends it.
 */
abstract class CryptoGenerateKeyUIModel(
    context: Context,
    passwordType: PasswordType,
    replacesExisting: Boolean
) : PasswordPolicyUIModel(context, passwordType, replacesExisting) {

    /** Activating may go as the page may go on ([isNextEnabled]). */
    val isActivateEnabled: Boolean
        get() = isNextEnabled

    /** The rules the password still breaks ([passwordPolicyText]). */
    val passwordPolicy: Spannable
        get() = SpannableString(passwordPolicyText)

    @get:StringRes
    abstract val activateButtonText: Int

    @get:StringRes
    abstract val bannerText: Int

    abstract val bannerVisibility: Int

    @get:StringRes
    abstract val passwordHint: Int

    @get:StringRes
    abstract val passwordRepeatHint: Int

    @get:StringRes
    abstract val logoutButtonText: Int

    abstract val logoutButtonVisibility: Int
}
