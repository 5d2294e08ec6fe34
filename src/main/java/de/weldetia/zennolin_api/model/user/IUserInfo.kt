/*
 * Extends the user with the logged-in account's own fields. Its change check and its merge run
 * IUser's versions first, then handle the account fields. Missing values are marked by null,
 * Language.UNKNOWN, or -1 for notifications.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate

/**
 * The logged-in user: an [IUser] with the account's own data (e-mail, language, roles, company
 * settings, push registration).
 */
interface IUserInfo : IUser {
    var email: String?
    var emailValidated: APIDate?
    var language: Language
    var lastLogin: APIDate?
    var notifications: Byte
    var roles: List<IRole>?
    var userSettings: UserSettings?
    var pushService: String?
    var fcmToken: String?

    fun getSettings(): UserSettings? = userSettings

    /**
     * Alias accessors that read and write userSettings under other names.
     */
    fun setSettings(settings: UserSettings?) {
        userSettings = settings
    }

    fun getPushId(): String? = fcmToken

    /**
     * The push id is stored as fcmToken.
     */
    fun setPushId(pushId: String?) {
        fcmToken = pushId
    }

    fun isUserInfoChanged(other: IUserInfo): Boolean =
        isUserChanged(other) || email != other.email || emailValidated != other.emailValidated ||
            language != other.language || lastLogin != other.lastLogin ||
            notifications != other.notifications || roles != other.roles ||
            userSettings != other.userSettings || pushService != other.pushService || fcmToken != other.fcmToken

    /** Takes over from [old] each value this copy lacks. */
    fun mergeMissingUserInfoFromOld(old: IUserInfo) {
        // The user part is merged first, with IUser's markers for missing values.
        mergeMissingUserFromOld(old)
        if (email == null) email = old.email
        if (emailValidated == null) emailValidated = old.emailValidated
        // UNKNOWN counts as not sent, so a known language is never replaced by it.
        if (language == Language.UNKNOWN) language = old.language
        if (lastLogin == null) lastLogin = old.lastLogin
        // Only -1 is treated as missing; 0 is a real value and is kept.
        if (notifications == (-1).toByte()) notifications = old.notifications
        if (roles == null) roles = old.roles
        if (userSettings == null) userSettings = old.userSettings
        if (pushService == null) pushService = old.pushService
        if (fcmToken == null) fcmToken = old.fcmToken
    }
}
