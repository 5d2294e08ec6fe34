package de.weldetia.zennolin.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the older settings groups: one SharedPreferences file each, written through at once by
 * the put methods. A set of ids is stored as a set of their decimal strings.
 */
public abstract class BaseSettings {

    protected final SharedPreferences preferences;

    protected BaseSettings(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    protected void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored ids of [key] as a new, changeable set, or [defaultValue] when none are stored. */
    protected Set<Long> getStringSet(String key, Set<Long> defaultValue) {
        Set<String> stored = preferences.getStringSet(key, null);
        if (stored == null) {
            return defaultValue;
        }
        Set<Long> ids = new HashSet<>();
        for (String id : stored) {
            ids.add(Long.parseLong(id));
        }
        return ids;
    }

    protected void putStringSet(String key, Set<Long> ids) {
        Set<String> stored = new HashSet<>();
        for (Long id : ids) {
            stored.add(String.valueOf(id));
        }
        preferences.edit().putStringSet(key, stored).apply();
    }
}
