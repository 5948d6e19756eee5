/*
 * Thin static getters and putters over the default SharedPreferences, resolved through
 * AppContextHelper.APP_CONTEXT on every call. That context must be set first, which
 * LockApplication.onCreate does. Writes use apply, so they are visible to later reads in this
 * process immediately and reach disk in the background.
 */
package com.yo.applock.theapplock.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yo.applock.theapplock.AppContextHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Static access to the default SharedPreferences, the store the preference screens write.
 */
public class SharedPrefsManager {

    private static SharedPreferences prefs() {
        // The framework caches the default prefs instance, so looking it up on each call is cheap.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHelper.APP_CONTEXT);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply does not report disk failures. The in-memory value changes regardless.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * A copy, so that callers may change it without touching the stored set.
     */
    public static Set<String> getStringSet(String key) {
        // The set returned by the framework must not be modified, so the copy also keeps
        // DatabaseManager's add and remove from touching it. A missing key yields an empty set.
        return new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(String key, Set<String> values) {
        // Stores the caller's set, replacing the whole previous set under the key.
        prefs().edit().putStringSet(key, values).apply();
    }
}
