/*
 * Wraps SharedPrefsManager with named operations for the PIN, the locked-package set, one-time
 * flags and the one-shot lock bypass. Locking and unlocking copy the stored set, change it, write
 * it back, then broadcast within the app. ForegroundMonitor reads the set and the bypass on each
 * launch. All keys live in the default prefs, so preference screens writing the same key share the
 * value.
 */
package com.yo.applock.theapplock.data;

import android.content.Intent;

import com.yo.applock.theapplock.AppContextHelper;

import java.util.Set;

/**
 * The app's stored state: PIN, locked apps and flags, all in the default SharedPreferences.
 */
public class DatabaseManager {
    private static final String PIN_KEY = "pin";
    private static final String LOCKED_APPS_KEY = "locked_apps";
    private static final String SHORTCUT_ADDED_KEY = "shortcut_added";
    private static final String LAST_APP_VERSION_KEY = "last_app_version";
    private static final String VERSION_ONE_UPDATE_KEY = "version_one_update_completed";
    private static final String RATE_TO_UNLOCK_KEY = "rate_to_unlock_completed";
    // the key of the new-app switch in res/xml/fragment_settings
    private static final String NEW_APP_NOTIFY_KEY = "new_app_notify";
    private static final String LOCK_DISABLED_KEY = "lock_disabled_for_next_activity";

    /**
     * "0" until a PIN is set.
     */
    public static String getPIN() {
        return SharedPrefsManager.getString(PIN_KEY, "0");
    }

    public static void setPIN(String pin) {
        SharedPrefsManager.putString(PIN_KEY, pin);
    }

    public static boolean isAppLocked(String packageName) {
        // getStringSet returns a fresh copy, so each check reads the whole stored set.
        return SharedPrefsManager.getStringSet(LOCKED_APPS_KEY).contains(packageName);
    }

    public static void lockApp(String packageName) {
        // This is a read-modify-write on a copy. Without putStringSet the change would not
        // persist. Locking an already locked package leaves the set unchanged.
        Set<String> apps = SharedPrefsManager.getStringSet(LOCKED_APPS_KEY);
        apps.add(packageName);
        SharedPrefsManager.putStringSet(LOCKED_APPS_KEY, apps);
        // The broadcast is sent even when the set did not change, such as on a repeated lock.
        sendLockChanged("APP_LOCKED");
    }

    public static void unlockApp(String packageName) {
        Set<String> apps = SharedPrefsManager.getStringSet(LOCKED_APPS_KEY);
        // Removing a package that was never locked is a no-op on the set, but it still writes and
        // broadcasts.
        apps.remove(packageName);
        SharedPrefsManager.putStringSet(LOCKED_APPS_KEY, apps);
        sendLockChanged("APP_UNLOCKED");
    }

    // AppListFragment listens for these to update its locked count
    private static void sendLockChanged(String action) {
        // setPackage limits delivery to receivers in this app.
        AppContextHelper.APP_CONTEXT.sendBroadcast(
                new Intent(action).setPackage(AppContextHelper.APP_CONTEXT.getPackageName()));
    }

    public static String[] getLockedApps() {
        // The order follows the HashSet, not the order in which packages were locked.
        return SharedPrefsManager.getStringSet(LOCKED_APPS_KEY).toArray(new String[0]);
    }

    public static int getLockedAppCount() {
        return SharedPrefsManager.getStringSet(LOCKED_APPS_KEY).size();
    }

    public static boolean getShortcutAdded() {
        return SharedPrefsManager.getBoolean(SHORTCUT_ADDED_KEY, false);
    }

    public static void setShortcutAdded() {
        SharedPrefsManager.putBoolean(SHORTCUT_ADDED_KEY, true);
    }

    /**
     * 0 when no version was recorded yet.
     */
    public static int getLastAppVersion() {
        return SharedPrefsManager.getInt(LAST_APP_VERSION_KEY, 0);
    }

    public static void setLastAppVersion(int version) {
        SharedPrefsManager.putInt(LAST_APP_VERSION_KEY, version);
    }

    public static boolean getVersionOneUpdateCompleted() {
        return SharedPrefsManager.getBoolean(VERSION_ONE_UPDATE_KEY, false);
    }

    public static void setVersionOneUpdateCompleted() {
        SharedPrefsManager.putBoolean(VERSION_ONE_UPDATE_KEY, true);
    }

    public static boolean getRateToUnlockCompleted() {
        return SharedPrefsManager.getBoolean(RATE_TO_UNLOCK_KEY, false);
    }

    public static void setRateToUnlockCompleted() {
        SharedPrefsManager.putBoolean(RATE_TO_UNLOCK_KEY, true);
    }

    public static boolean getNewAppNotifyEnabled() {
        // Defaults to on when the switch has never been touched.
        return SharedPrefsManager.getBoolean(NEW_APP_NOTIFY_KEY, true);
    }

    /**
     * Lets the next app that comes to the foreground open without the lock screen.
     */
    public static void disableLockForNextActivity() {
        SharedPrefsManager.putBoolean(LOCK_DISABLED_KEY, true);
    }

    /**
     * Whether disableLockForNextActivity was called since the last call; clears the flag.
     */
    public static boolean consumeLockDisabledForNextActivity() {
        // The flag is read, then cleared, so two calls in a row return true then false. apply
        // updates the in-memory prefs at once, so the next launch sees it cleared.
        boolean disabled = SharedPrefsManager.getBoolean(LOCK_DISABLED_KEY, false);
        SharedPrefsManager.putBoolean(LOCK_DISABLED_KEY, false);
        return disabled;
    }
}
