/*
 * Keeps app status in the "app_status_settings" preference file through BaseSettings. This covers
 * update flags, version code, name and previous version, last update time, initialized and
 * what's-new flags, shown server-notice ids and the sticker mapping version. The constructor loads
 * each value into a field with a default. Each setter changes the field and writes it straight
 * back, so getters read from memory. reset always clears the update, initialized and sticker
 * state, and with resetAll it also restores the version data, the what's-new flag and the notice
 * ids.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import de.weldetia.zennolin_api.model.auth.Update;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AppStatusSettings extends BaseSettings {
    private static final String UPDATE_REQUIRED_KEY = "app_status_settings_update_is_required";
    private static final String UPDATE_AVAILABLE_KEY = "app_status_settings_update_is_available";
    private static final String VERSION_CODE_KEY = "app_status_settings_version_code";
    private static final String VERSION_PREV_KEY = "app_status_settings_version_prev";
    private static final String VERSION_NAME_KEY = "app_status_settings_version_name";
    private static final String LAST_UPDATE_KEY = "app_status_settings_last_update";
    private static final String INITIALIZED_KEY = "app_status_settings_initialized";
    private static final String WHATS_NEW_KEY = "app_status_settings_whats_new";
    private static final String SHOWN_SERVER_NOTICES_KEY = "app_status_settings_shown_server_notices";
    private static final String STICKER_MAPPING_VERSION = "app_status_sticker_mapping_version";

    private boolean updateRequired;
    private boolean updateAvailable;
    private int versionCode;
    private Date lastUpdate;
    private boolean initialized;
    private boolean whatsNew;
    private String versionPrev;
    private String versionName;
    private Set<Long> shownServerNotices;
    private int stickerMappingVersion;

    public AppStatusSettings(Context context) {
        super(context, "app_status_settings");
        updateRequired = preferences.getBoolean(UPDATE_REQUIRED_KEY, false);
        updateAvailable = preferences.getBoolean(UPDATE_AVAILABLE_KEY, false);
        versionCode = preferences.getInt(VERSION_CODE_KEY, -1);
        versionPrev = preferences.getString(VERSION_PREV_KEY, "");
        versionName = preferences.getString(VERSION_NAME_KEY, "");
        // A missing key yields Date(-1), one millisecond before the epoch. setLastUpdate stores
        // the same value for null, so -1 is the "never updated" marker in both paths.
        lastUpdate = new Date(preferences.getLong(LAST_UPDATE_KEY, -1));
        initialized = preferences.getBoolean(INITIALIZED_KEY, false);
        whatsNew = preferences.getBoolean(WHATS_NEW_KEY, false);
        shownServerNotices = getStringSet(SHOWN_SERVER_NOTICES_KEY, new HashSet<>());
        stickerMappingVersion = preferences.getInt(STICKER_MAPPING_VERSION, -1);

        // A missing version code (-1) is replaced and saved at once. After construction,
        // versionCode is -1 only if a caller later sets it to -1.
        if (versionCode == -1) {
            resetVersionCode();
        }
    }

    private void saveShownServerNotices() {
        putStringSet(SHOWN_SERVER_NOTICES_KEY, shownServerNotices);
    }

    public void setWhatsNew(boolean whatsNew) {
        this.whatsNew = whatsNew;
        putBoolean(WHATS_NEW_KEY, this.whatsNew);
    }

    public void setShownServerNotices(Set<Long> shownServerNotices) {
        this.shownServerNotices = shownServerNotices;
        saveShownServerNotices();
    }

    public void setStickerMappingVersion(int stickerMappingVersion) {
        this.stickerMappingVersion = stickerMappingVersion;
        putInt(STICKER_MAPPING_VERSION, this.stickerMappingVersion);
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
        putBoolean(UPDATE_AVAILABLE_KEY, this.updateAvailable);
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
        putBoolean(UPDATE_REQUIRED_KEY, this.updateRequired);
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        putInt(VERSION_CODE_KEY, this.versionCode);
    }

    public void resetVersionCode() {
        setVersionCode(4379300);
    }

    /**
     * Adds to the live set and then writes the whole set back. Adding an id already present leaves
     * the stored set unchanged.
     */
    public void addShownServerNotice(long id) {
        getShownServerNotices().add(id);
        putStringSet(SHOWN_SERVER_NOTICES_KEY, shownServerNotices);
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionPrev() {
        return versionPrev;
    }

    /**
     * Returns the internal set itself. A caller's changes to it reach preferences only on the next
     * save.
     */
    public Set<Long> getShownServerNotices() {
        return shownServerNotices;
    }

    public Update getUpdate() {
        // Built from the current in-memory fields. lastUpdate may be the Date(-1) marker.
        return new Update(isUpdateAvailable(), isUpdateRequired(), getLastUpdate(), getVersionName());
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isWhatsNew() {
        return whatsNew;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public boolean isServerNoticeShown(long id) {
        return getShownServerNotices().contains(id);
    }

    /**
     * Keeps only the stored ids that also appear in ids and drops all others, then saves. For
     * example, stored {1,2,3} with ids {2,4} leaves {2}.
     */
    public void removeShownServerNotices(Set<Long> ids) {
        getShownServerNotices().retainAll(ids);
        saveShownServerNotices();
    }

    /**
     * Both paths clear the update flags and initialized and set the sticker mapping version to -1.
     * With resetAll the version code, previous version "4.2.0", an empty name, the Date(-1)
     * marker, whatsNew false and an empty notice set are also written.
     */
    public void reset(boolean resetAll) {
        if (resetAll) {
            setVersionCode(4379300);
            setVersionPrev("4.2.0");
            setVersionName("");
            setLastUpdate(new Date(-1));
            setWhatsNew(false);
            setShownServerNotices(new HashSet<>());
        }
        setUpdateRequired(false);
        setUpdateAvailable(false);
        setInitialized(false);
        setStickerMappingVersion(-1);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
        putBoolean(INITIALIZED_KEY, this.initialized);
    }

    public void setLastUpdate(Date lastUpdate) {
        // Null is stored as Date(-1), so lastUpdate is never null and getTime cannot throw here.
        this.lastUpdate = lastUpdate == null ? new Date(-1) : lastUpdate;
        putLong(LAST_UPDATE_KEY, this.lastUpdate.getTime());
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        putString(VERSION_NAME_KEY, this.versionName);
    }

    public void setVersionPrev(String versionPrev) {
        this.versionPrev = versionPrev;
        putString(VERSION_PREV_KEY, this.versionPrev);
    }
}
