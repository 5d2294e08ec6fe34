package de.zennolin.messenger.settings

import android.content.Context
import androidx.core.content.edit
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.interfaces.RSAPrivateCrtKey
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * What the app keeps of the logged-in user beside the account: the password of the login, which
 * unlocks the user's keys, and the user's encryption key pair.
 */
class UserInformation(context: Context) {

    private val preferences =
        context.getSharedPreferences(SettingsKeys.settingsUser, Context.MODE_PRIVATE)

    fun getStoredPassword(): String = preferences.getString(KEY_STORED_PASSWORD, null).orEmpty()

    fun setStoredPassword(password: String) {
        preferences.edit { putString(KEY_STORED_PASSWORD, password) }
    }

    /** True while the account has no encryption key pair yet (the key setup makes one). */
    var isNeedToGenerateKeyPair: Boolean
        get() = preferences.getBoolean(SettingsKeys.settingUserNeedsToGeneratKeyPait, false)
        set(value) = preferences.edit { putBoolean(SettingsKeys.settingUserNeedsToGeneratKeyPait, value) }

    /** Whether the user logs in through the company's directory (LDAP), which keeps the password. */
    var isLdapUser: Boolean
        get() = preferences.getBoolean(SettingsKeys.settingUserLdapLogin, false)
        set(value) = preferences.edit { putBoolean(SettingsKeys.settingUserLdapLogin, value) }

    fun getEncryptionPrivateKey(): PrivateKey? = preferences.getString(SettingsKeys.settingUserPrivateKey, null)
        ?.let { KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(it))) }

    /** The public half, worked out from the stored private key. */
    fun getEncryptionPublicKey(): PublicKey? = (getEncryptionPrivateKey() as? RSAPrivateCrtKey)
        ?.let { KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(it.modulus, it.publicExponent)) }

    /** Asks the server again whether the account still has its key pair (after a password change). */
    fun refreshKeys() {
        launchInBackground { UserKeyUtils.checkKeyPair() }
    }

    fun setEncryptionPrivateKey(privateKey: PrivateKey) {
        preferences.edit { putString(SettingsKeys.settingUserPrivateKey, Base64.getEncoder().encodeToString(privateKey.encoded)) }
        Settings.post(Settings.PrivateKeyUpdatedEvent())
    }

    /** The user's signature key pair; null while the user has none. */
    fun getSignaturePrivateKey(): PrivateKey? = preferences.getString(KEY_SIGNATURE_PRIVATE_KEY, null)
        ?.let { KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(it))) }

    fun getSignaturePublicKey(): PublicKey? = preferences.getString(KEY_SIGNATURE_PUBLIC_KEY, null)
        ?.let { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(it))) }

    fun clear() {
        preferences.edit { clear() }
    }

    private companion object {
        const val KEY_STORED_PASSWORD = "setting_user_stored_password"
        const val KEY_SIGNATURE_PRIVATE_KEY = "setting_user_signature_private_key"
        const val KEY_SIGNATURE_PUBLIC_KEY = "setting_user_signature_public_key"
    }
}
