/*
 * Runs one-time migration work when the app's version code differs from the one stored last time:
 * init reads both versions, runs the branch for the old value, then stores the current version so
 * the work does not repeat on the next launch.
 */
package com.yo.applock.theapplock.engine.onupdate;

import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.data.SharedPrefsManager;
import com.yo.applock.theapplock.utils.Helper;

public class OnUpdateEvent {

    private static int lastAppVersion;
    private static int currentAppVersion;

    public static void init() {
        lastAppVersion = DatabaseManager.getLastAppVersion();
        currentAppVersion = Helper.getAppVersion();

        if(lastAppVersion != currentAppVersion) {
            // Only a stored last version of 0 has a branch, e.g. stored 0 and current 5 runs
            // firstLaunch, maybe the version-one import, then stores 5.
            switch (lastAppVersion) {
                case 0:
                    firstLaunch();
                    // The completed flag keeps the import from running a second time even if the
                    // stored version reads 0 again.
                    if(isFromVersionOne() && !DatabaseManager.getVersionOneUpdateCompleted()) {
                        versionOneToTwoUpdate();
                    }
                    break;
            }
        }
        DatabaseManager.setLastAppVersion(Helper.getAppVersion());
    }

    private static void firstLaunch() {

    }

    /**
     * Version one is detected by a "mail" preference holding anything other than the default
     * "nomail".
     */
    private static boolean isFromVersionOne() {
        return !SharedPrefsManager.getString("mail", "nomail").equals("nomail");
    }

    // Imports the space-separated locked app list stored by version one
    private static void versionOneToTwoUpdate() {
        String importStringKey = "lockedappskey";
        String lockedAppsString = SharedPrefsManager.getString(importStringKey, "");
        // "a b" gives two entries; the empty entries of a missing key or a double space are
        // skipped.
        String[] importedApps = lockedAppsString.split(" ");
        for (String importedApp : importedApps) {
            if (!importedApp.isEmpty())
                DatabaseManager.lockApp(importedApp);
        }
        DatabaseManager.setVersionOneUpdateCompleted();
    }
}
