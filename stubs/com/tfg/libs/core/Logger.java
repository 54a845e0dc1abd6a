// Stand-in for the maker's com.tfg.libs.core.Logger (not served by any registry): the members the
// project calls, written over android.util.Log and tagged with the simple class name of the object
// (or Class) given.
package com.tfg.libs.core;

import android.util.Log;

public final class Logger {
    private static volatile boolean enabled = false;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(Object tag, String message, Object... args) {
        if (enabled) {
            Log.d(tagOf(tag), format(message, args));
        }
    }

    public static void log(Object tag, String message, Throwable throwable) {
        if (enabled) {
            Log.d(tagOf(tag), String.valueOf(message), throwable);
        }
    }

    public static void warn(Object tag, String message, Object... args) {
        Log.w(tagOf(tag), format(message, args));
    }

    public static void warn(Object tag, Throwable throwable) {
        Log.w(tagOf(tag), throwable);
    }

    private static String tagOf(Object tag) {
        Class<?> type = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        return type.getSimpleName();
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
