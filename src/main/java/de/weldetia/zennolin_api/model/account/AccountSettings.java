/*
 * Builds a user's account settings once from a server JSON object and then only hands them back
 * through getters. The constructor reads each field from its snake_case key. Email and the five
 * on/off flags are copied straight across, the sorting and display choices are looked up by key on
 * their enums, and the search filter is parsed as a nested model. There are no setters, so an
 * instance keeps the values of the JSON it was built from.
 */
package de.weldetia.zennolin_api.model.account;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.UserDisplay;
import de.weldetia.zennolin_api.model.enums.UserSorting;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountSettings {

    private final String email;
    private final boolean newsletter;
    private final boolean notifications;
    private final boolean deviceNotifications;
    private final boolean readStatus;
    private final boolean onlineStatus;
    @Nonnull
    private UserSorting userSorting;
    @Nonnull
    private UserDisplay userDisplay;
    @Nullable
    private AccountUserFilter searchFilter;

    @Nullable
    public AccountUserFilter getSearchFilter() {
        return searchFilter;
    }

    public String getEmail() {
        return email;
    }

    @Nonnull
    public UserDisplay getUserDisplay() {
        return userDisplay;
    }

    @Nonnull
    public UserSorting getUserSorting() {
        return userSorting;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isDeviceNotifications() {
        return deviceNotifications;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    @Keep
    public AccountSettings(ServerJsonObject jsonObject) {
        this.email = jsonObject.optString("email");
        this.newsletter = jsonObject.optBoolean("newsletter");
        this.notifications = jsonObject.optBoolean("notifications");
        this.deviceNotifications = jsonObject.optBoolean("device_notifications");
        this.readStatus = jsonObject.optBoolean("read_status");
        this.onlineStatus = jsonObject.optBoolean("online_status");
        // The @Nonnull on userSorting and userDisplay holds only as long as findByKey returns an
        // enum value for every key it gets, including the value read for an absent key.
        this.userSorting = UserSorting.findByKey(jsonObject.optString("user_sorting"));
        this.userDisplay = UserDisplay.findByKey(jsonObject.optString("user_display"));
        // searchFilter is the only field marked nullable, so callers of getSearchFilter must
        // handle null.
        this.searchFilter = jsonObject.optModel("search_filter", AccountUserFilter.class);
    }

}
