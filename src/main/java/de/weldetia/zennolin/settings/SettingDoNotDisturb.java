/*
 * Reads and clears the old do-not-disturb store, a string set of JSON texts kept under one key in
 * its own preferences file. loadAll parses each entry into a DoNotDisturb, and deleteAll empties
 * the file. The class has only static members and cannot be instantiated.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.settings.DoNotDisturb;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

/**
 * The older storage of the do-not-disturb periods ("setting_do_not_disturb": one JSON entry per
 * period), which DNDSettings moves into its own list once and then deletes.
 */
public final class SettingDoNotDisturb {
    private static final String TAG = "SettingDoNotDisturb";
    private static final String NAME = "setting_do_not_disturb";
    private static final String KEY_ENTRIES = "entries";

    private SettingDoNotDisturb() {
    }

    private static SharedPreferences preferences() {
        return App.requireContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Collection<DoNotDisturb> loadAll() {
        // With no stored set, the empty default gives an empty list.
        Set<String> entries = preferences().getStringSet(KEY_ENTRIES, Collections.emptySet());
        List<DoNotDisturb> dndList = new ArrayList<>();
        for (String entry : entries) {
            try {
                // The second argument is the current time plus the count parsed so far. It
                // therefore rises with each entry within one call: three entries read at time t in
                // the same millisecond get t, t+1 and t+2.
                dndList.add(new DoNotDisturb(new JSONObject(entry), System.currentTimeMillis() + dndList.size()));
            } catch (JSONException e) {
                // An unreadable entry is logged and skipped so the rest still load.
                LogUtils.logError(TAG, "Skipping an unreadable old do-not-disturb entry.", e);
            }
        }
        return dndList;
    }

    public static void deleteAll() {
        // clear removes every key of this file, not just the entries set.
        preferences().edit().clear().apply();
    }
}
