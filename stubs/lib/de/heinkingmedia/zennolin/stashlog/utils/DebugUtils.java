/*
 * Stand-in for the stashlog logging library (de.heinkingmedia.zennolin.stashlog), which is not
 * served by any registry. Only what the app calls; everything goes to android.util.Log.
 */
package de.heinkingmedia.zennolin.stashlog.utils;

import de.heinkingmedia.zennolin.stashlog.LogUtils;

public final class DebugUtils {

    private DebugUtils() {
    }

    /** Reports a state that a debug build should notice; logged as a warning. */
    public static void warn(String tag, String message) {
        LogUtils.warnWithThrowable(tag, "%s", null, message);
    }
}
