/*
 * An accessibility service that turns window-state events into launch notices. For each newly
 * fronted package it broadcasts APP_LAUNCHED. If the package is locked and the one-shot bypass was
 * not set, it broadcasts APP_LOCKED and starts LockPatternActivity in compare mode.
 */
package com.yo.applock.theapplock.engine.lock;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.yo.applock.theapplock.StaticStats;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.engine.api.APIKeys;
import com.yo.applock.theapplock.locksystem.lockpattern.LockPatternActivity;

/**
 * Watches which app comes to the foreground and covers locked ones with the lock screen.
 */
public class ForegroundMonitor extends AccessibilityService {
    // the app last in front; an unlocked app stays open until another one replaces it
    private String lastPackage = "";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes mark a switch of the app in front. Content and focus events
        // are ignored.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        // this app's own windows, the lock screen among them, are no launch
        if (pkg.equals(getPackageName()) || pkg.equals(lastPackage)) {
            return;
        }
        // This app's windows are skipped above, so lastPackage keeps the locked app while the lock
        // screen shows. Returning to that app after unlocking is then not taken as a new launch.
        lastPackage = pkg;
        // These statics are overwritten on every launch.
        StaticStats.LAST_LAUNCHED = pkg;
        send(APIKeys.APP_LAUNCHED, APIKeys.LAUNCHED_APP, pkg);
        // The flag covers only the next app in front, so every launch uses it up, a locked one or
        // not; it can't open a locked app long after.
        boolean lockDisabled = DatabaseManager.consumeLockDisabledForNextActivity();
        if (DatabaseManager.isAppLocked(pkg) && !lockDisabled) {
            StaticStats.LAST_LOCKED = pkg;
            send(APIKeys.APP_LOCKED, APIKeys.LOCKED_APP, pkg);
            // NEW_TASK is required, because a service has no activity task to start into.
            startActivity(new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class)
                    .putExtra(LockPatternActivity.EXTRA_PACKAGE_NAME, pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // to this app only, where AdSystemListener counts them
    private void send(String action, String extra, String pkg) {
        sendBroadcast(new Intent(action).putExtra(extra, pkg).setPackage(getPackageName()));
    }

    @Override
    public void onInterrupt() {
    }
}
