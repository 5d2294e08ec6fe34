package de.weldetia.zennolin.model.enums;

/** The values a setting has before anything is stored for it. */
public final class SettingsDefaultValues {
    /** No do-not-disturb periods: an empty JSON array. */
    public static final String DND_LIST = "[]";

    private SettingsDefaultValues() {
    }
}
