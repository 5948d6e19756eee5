/*
 * Handles a package broadcast: for a fresh install of a package that is not yet locked, with
 * new-app notifications enabled, it opens a dialog activity naming that package.
 */
package com.yo.applock.theapplock.engine.newappnotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yo.applock.theapplock.data.DatabaseManager;

public class PackageInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String currentPkg = intent.getData().getEncodedSchemeSpecificPart();
        // EXTRA_REPLACING is true when an existing app is being updated, so updates never trigger
        // the dialog.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if(!DatabaseManager.isAppLocked(currentPkg) && !replacing && DatabaseManager.getNewAppNotifyEnabled()) {
            DatabaseManager.disableLockForNextActivity();
            // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start one from here.
            context.startActivity(new Intent(context, NewAppInstalledDialogActivity.class)
                    .putExtra("packageName", currentPkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }
}
