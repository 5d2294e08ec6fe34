/*
 * Stand-in for the stashlog logging library (de.heinkingmedia.zennolin.stashlog), which is not
 * served by any registry. Only what the app calls; everything goes to android.util.Log.
 */
package de.heinkingmedia.zennolin.stashlog;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class LogUtils {

    private static int logLevel = Log.VERBOSE;
    private static boolean debugMode = false;

    private LogUtils() {
    }

    /** Messages below this android.util.Log priority are dropped, unless debug mode is on. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** In debug mode every message is logged, whatever the log level. */
    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static boolean isLoggable(LogLevel level) {
        return debugMode || level.getPriority() >= logLevel;
    }

    public static void trace(String tag, String format, Object... args) {
        log(LogLevel.VERBOSE, tag, format, args);
    }

    public static void verbose(String tag, String format, Object... args) {
        log(LogLevel.VERBOSE, tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        log(LogLevel.DEBUG, tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(LogLevel.INFO, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        log(LogLevel.WARNING, tag, format, args);
    }

    public static void warning(String tag, String format, Object... args) {
        log(LogLevel.WARNING, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(LogLevel.ERROR, tag, format, args);
    }

    public static void warnWithThrowable(String tag, String format, Throwable throwable, Object... args) {
        log(LogLevel.WARNING, tag, format(format, args), throwable);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        log(LogLevel.ERROR, tag, message, throwable);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void logDebug(String tag, String message) {
        log(LogLevel.DEBUG, tag, message, (Throwable) null);
    }

    public static void logMessage(String tag, String message) {
        log(LogLevel.INFO, tag, message, (Throwable) null);
    }

    public static void log(String tag, String message) {
        log(LogLevel.DEBUG, tag, message, (Throwable) null);
    }

    public static void logNotice(String tag, String message) {
        log(LogLevel.INFO, tag, message, (Throwable) null);
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(LogLevel.DEBUG, tag, format, args);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        log(LogLevel.ERROR, tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        log(LogLevel.ERROR, tag, message, throwable);
    }

    /**
     * Logs the formatted message. A Throwable as the last argument is not a format argument: its
     * stack trace is logged with the message.
     */
    public static void log(LogLevel level, String tag, String format, Object... args) {
        Throwable throwable = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 0, rest, 0, rest.length);
            args = rest;
        }
        log(level, tag, format(format, args), throwable);
    }

    private static void log(LogLevel level, String tag, String message, Throwable throwable) {
        if (!isLoggable(level)) return;
        String text = message == null ? "null" : message;
        if (throwable != null) text = text + '\n' + Log.getStackTraceString(throwable);
        Log.println(level.getPriority(), tag == null ? "stashlog" : tag, text);
    }

    /** The format with its arguments; a format that does not fit them is kept with them appended. */
    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) return format;
        try {
            return String.format(Locale.ENGLISH, format, args);
        } catch (IllegalFormatException e) {
            StringBuilder builder = new StringBuilder(format);
            for (Object arg : args) builder.append(' ').append(arg);
            return builder.toString();
        }
    }
}
