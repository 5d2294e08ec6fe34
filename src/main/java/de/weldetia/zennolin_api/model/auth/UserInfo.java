/*
 * Extends User with the signed-in user's own data: language, email and its validation date, last
 * login, a notification byte, roles, settings and push registration. The constructor lets User
 * parse the shared part of the JSON first and then reads these extra keys from the same object.
 * Everything after it is getters and setters for IUserInfo. The accessors at the end are aliases:
 * user settings forward to settings and the FCM token forwards to pushId, so each pair shares one
 * field. Both date setters also have a deprecated java.util.Date overload that converts through
 * APIDate.fromDate.
 */
package de.weldetia.zennolin_api.model.auth;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.IRole;
import de.weldetia.zennolin_api.model.user.IUserInfo;
import de.weldetia.zennolin_api.model.user.Language;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.user.UserSettings;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserInfo extends User implements IUserInfo {

    private static final String LOG_TAG = "UserInfo";

    @Nonnull
    private Language language;

    @Nullable
    private String email;

    @Nullable
    private APIDate emailValidated;

    @Nullable
    private APIDate lastLogin;

    private byte notifications;


    @Nullable
    private List<? extends IRole> roles;
    @Nullable
    private UserSettings settings;
    @Nullable
    private String pushService;
    @Nullable
    private String pushId;


    @Keep
    public UserInfo(@Nonnull ServerJsonObject jsonObject) {
        super(jsonObject);
        // The cast narrows the parsed int to one byte, so only its low 8 bits survive: 300 is
        // stored as 44 and 255 as -1. A missing key gives 0.
        this.notifications = (byte) jsonObject.optInt("notifications", 0);
        this.language = Language.findByKey(jsonObject.optString("language"));
        // The explicit null fallback keeps a missing email as null, matching the @Nullable field,
        // so getEmail can return null.
        this.email = jsonObject.optString("email", null);
        this.emailValidated = jsonObject.optAPIDate("email_validated");
        this.lastLogin = jsonObject.optAPIDate("last_login");
        this.roles = jsonObject.optList("roles", Role.class);
        this.settings = jsonObject.optModel("settings", UserSettings.class);
        // A missing settings object is only logged at info level. The instance is still built, and
        // getSettings and getUserSettings then return null.
        if (this.settings == null) {
            LogUtils.info(LOG_TAG, "UserInfo JSONObject does not contain any SETTINGS key.");
        }
        // pushService and pushId fall back to null as well, so getFcmToken returns null until a
        // push id is read or set.
        this.pushService = jsonObject.optString("push_service", null);
        this.pushId = jsonObject.optString("push_id", null);
    }

    @Override
    public void setLanguage(@Nonnull Language language) {
        this.language = language;
    }

    @Override
    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Deprecated
    public void setEmailValidated(@Nullable Date emailValidated) {
        this.emailValidated = APIDate.fromDate(emailValidated);
    }

    @Override
    public void setEmailValidated(@Nullable APIDate emailValidated) {
        this.emailValidated = emailValidated;
    }

    @Override
    public byte getNotifications() {
        return notifications;
    }

    @Override
    public void setNotifications(byte notifications) {
        this.notifications = notifications;
    }

    @Deprecated
    public void setLastLogin(@Nullable Date lastLogin) {
        this.lastLogin = APIDate.fromDate(lastLogin);
    }

    @Override
    public void setLastLogin(@Nullable APIDate lastLogin) {
        this.lastLogin = lastLogin;
    }

    @Override
    @Nonnull
    public Language getLanguage() {
        return language;
    }

    @Override
    @Nullable
    public String getEmail() {
        return email;
    }

    @Override
    @Nullable
    public APIDate getEmailValidated() {
        return emailValidated;
    }

    @Override
    @Nullable
    public APIDate getLastLogin() {
        return lastLogin;
    }

    @Nullable
    @Override
    public List<IRole> getRoles() {
        // The unmodifiable view lets the List<? extends IRole> field be returned as List<IRole>.
        // Callers can read it but not add or remove through it, and it still reflects later
        // changes to the list that setRoles stored.
        return roles == null ? null : Collections.unmodifiableList(roles);
    }

    @Override
    public void setRoles(@Nullable List<? extends IRole> roles) {
        // Stores the caller's list itself rather than a copy, so later changes the caller makes to
        // that list show through getRoles.
        this.roles = roles;
    }

    @Nullable
    @Override
    public UserSettings getSettings() {
        return settings;
    }

    @Override
    public void setSettings(@Nullable UserSettings settings) {
        this.settings = settings;
    }

    @Nullable
    @Override
    public String getPushService() {
        return pushService;
    }

    @Override
    public void setPushService(@Nullable String pushService) {
        this.pushService = pushService;
    }

    @Nullable
    @Override
    public String getPushId() {
        return pushId;
    }

    @Override
    public void setPushId(@Nullable String pushId) {
        this.pushId = pushId;
    }


    // The property accessors of IUserInfo, on the fields above.

    @Override
    public UserSettings getUserSettings() {
        // Forwards to getSettings, so a subclass overriding getSettings or setSettings changes
        // both names together.
        return getSettings();
    }

    @Override
    public void setUserSettings(@Nullable UserSettings userSettings) {
        setSettings(userSettings);
    }

    @Override
    public String getFcmToken() {
        // The FCM token is the pushId field under another name: setFcmToken overwrites the value
        // getPushId returns, and setPushId overwrites this one.
        return getPushId();
    }

    @Override
    public void setFcmToken(@Nullable String fcmToken) {
        setPushId(fcmToken);
    }
}
