/*
 * Keeps do-not-disturb periods in a concurrent map keyed by id, backed by a JSON array string in
 * the "settings_dnd" preference file. The constructor parses the stored list, or the default when
 * none is stored, and then queues MigrationTask on the AsyncTask thread pool. That task imports
 * entries from the older SettingDoNotDisturb store, deletes them there and records a migrated flag
 * so it runs only until it succeeds. Every mutation rebuilds the whole JSON list from the map, and
 * the queries iterate the map's values.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.enums.SettingsDefaultValues;
import de.weldetia.zennolin.model.settings.DoNotDisturb;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DNDSettings extends BaseSettings {
    public static final String TAG = "DNDSettings";

    private static final String SETTING_DND_LIST = "setting_dnd_list";
    private static final String SETTING_DND_MIGRATED_OLD_SETTINGS = "setting_dnd_migrated_old_settings";

    /**
     * A concurrent map is used because MigrationTask adds entries on a pool thread while other
     * threads may read or change the map.
     */
    private final Map<Long, DoNotDisturb> dndMap = new ConcurrentHashMap<>();

    public DNDSettings(Context context) {
        super(context, "settings_dnd");
        // Parsing happens before the migration task is queued, so entries migrated later are
        // merged into the parsed ones rather than replaced by them.
        parseDndList(preferences.getString(SETTING_DND_LIST, SettingsDefaultValues.DND_LIST));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new MigrationTask());
    }

    private void parseDndList(@Nullable String dndListStr) {
        if (dndListStr == null) {
            LogUtils.logNotice(TAG, "No JSON string found for DNDSettings.");
            return;
        }

        try {
            ServerJsonArray dndList = new ServerJsonArray(dndListStr);
            for (int i = 0; i < dndList.length(); ++i) {
                // Each entry is built from its JSON object, with the current time passed in as a
                // second argument.
                DoNotDisturb dnd = new DoNotDisturb(dndList.getJSONObject(i), System.currentTimeMillis());
                // Entries with a duplicate id overwrite earlier ones. A JSON error stops the loop,
                // but entries already added stay in the map.
                dndMap.put(dnd.getId(), dnd);
            }
        } catch (JSONException e) {
            LogUtils.logError(TAG, "An error has occurred while trying to read the DND settings.", e);
        }
    }

    private void saveDndList(@Nullable String dndListStr) {
        putString(SETTING_DND_LIST, dndListStr);
    }

    /**
     * Synchronized so that two writers cannot interleave their rebuilds. Each call writes a full
     * snapshot of the map's values at that moment.
     */
    private synchronized void persistDndList() {
        JSONArray dndList = new ServerJsonArray();

        for (DoNotDisturb dnd : dndMap.values()) {
            dndList.put(dnd.toJson());
        }
        saveDndList(dndList.toString());
    }

    public void add(@NonNull DoNotDisturb dnd) {
        dndMap.put(dnd.getId(), dnd);
        persistDndList();
    }

    public void addAll(@NonNull Collection<DoNotDisturb> dndCollection) {
        for (DoNotDisturb dnd : dndCollection) {
            dndMap.put(dnd.getId(), dnd);
        }
        persistDndList();
    }

    /**
     * The equal entry is skipped, so checking an already stored period does not match itself. The
     * method returns true at the first other period that overlaps.
     */
    public boolean overlapsExisting(@NonNull DoNotDisturb dnd) {
        for (DoNotDisturb anyDnd : dndMap.values()) {
            if (anyDnd.equals(dnd)) {
                continue;
            }
            if (anyDnd.overlaps(dnd)) {
                return true;
            }
        }
        return false;
    }

    public JSONArray getUiDescriptions() {
        JSONArray descriptions = new JSONArray();
        for (DoNotDisturb dnd : dndMap.values()) {
            if (!dnd.isActive()) {
                continue;
            }
            // Only active periods are listed, each as its UI description followed by its start and
            // end times. This needs the application context from App.requireContext.
            descriptions.put(new DoNotDisturbAdapter.DoNotDisturbUIModel(dnd, false).getDescription(App.requireContext()) + " -> start: " + dnd.getStartTime() + " end: " + dnd.getEndTime() + "\n");
        }

        return descriptions;
    }

    /**
     * Returns a live view of the map values, so later changes show through it.
     */
    public Collection<DoNotDisturb> getAll() {
        return dndMap.values();
    }

    /**
     * Returns at the first currently active period and logs it. Returns false for an empty map.
     */
    public boolean isAnyActive() {
        for (DoNotDisturb dnd : dndMap.values()) {
            if (dnd.isCurrentlyActive()) {
                PushLogger.log(TAG, "DND is currently active");
                return true;
            }
        }
        return false;
    }

    /**
     * Ids that are not in the map are ignored. The list is persisted even when nothing was
     * removed.
     */
    public void removeByIds(@NonNull Set<Long> ids) {
        dndMap.keySet().removeAll(ids);
        persistDndList();
    }

    /**
     * Stored preferences and memory are reset together, to the same default list string the
     * constructor falls back on.
     */
    public void clear(boolean resetAll) {
        saveDndList(SettingsDefaultValues.DND_LIST);
        dndMap.clear();
    }

    /**
     * An unknown id changes nothing, but the list is still rewritten.
     */
    public void setActive(long id, boolean active) {
        if (dndMap.containsKey(id)) {
            dndMap.get(id).setActive(active);
        }
        persistDndList();
    }

    /**
     * The migrated flag is read when the task is created, which happens in the DNDSettings
     * constructor.
     */
    private class MigrationTask implements Runnable {
        private final String TAG = MigrationTask.class.getSimpleName();
        private boolean migrated;

        MigrationTask() {
            this.migrated = preferences.getBoolean(SETTING_DND_MIGRATED_OLD_SETTINGS, false);
        }

        private void cleanupOldSettings() {
            LogUtils.log(TAG, "Cleaning up the old settings...");
            SettingDoNotDisturb.deleteAll();
        }

        /**
         * The order of steps matters: entries are added and persisted, then the old store is
         * deleted, then the flag is set. If it fails before the flag is written, the next start
         * repeats the migration. Re-added entries then overwrite by id instead of duplicating.
         */
        private void migrateOldSettings() {
            LogUtils.log(TAG, "Migrating old dnd settings...");
            Collection<DoNotDisturb> dndListOld = SettingDoNotDisturb.loadAll();
            LogUtils.logFormat(TAG, "Found %d settings in old file", dndListOld.size());

            addAll(dndListOld);
            cleanupOldSettings();
            setMigrated(true);
        }

        private void setMigrated(boolean migrated) {
            // Preferences are written only when the value actually changes.
            if (migrated != this.migrated) {
                this.migrated = migrated;
                putBoolean(SETTING_DND_MIGRATED_OLD_SETTINGS, this.migrated);
            }
        }

        @Override
        public void run() {
            if (!migrated) {
                migrateOldSettings();
            }
        }
    }
}
