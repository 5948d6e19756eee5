/*
 * Wraps Android's device-admin API to switch uninstall protection on and off. init must run first
 * to fetch the DevicePolicyManager and build the admin component, which the other methods share
 * through static fields. Enabling also locks the system package installer and disabling unlocks
 * it.
 */
package com.yo.applock.theapplock.engine.preventuninstall;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yo.applock.theapplock.AppContextHelper;
import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;

public class PreventUninstallManager {
    private static DevicePolicyManager mDevicePolicyManager;
    private static ComponentName mDeviceAdmin;

    public static void init() {
        mDevicePolicyManager =
                (DevicePolicyManager) AppContextHelper.APP_CONTEXT
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDeviceAdmin = new ComponentName(AppContextHelper.APP_CONTEXT, DeviceAdminHelper.class);
    }

    public static boolean isPreventUninstallEnabled() {
        // Protection counts as on exactly when the system reports this app's admin component as
        // active.
        return mDevicePolicyManager.isAdminActive(mDeviceAdmin);
    }


    // Enable device admin service
    // show dialog, act. result etc
    public static void setEnabled(Activity caller) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                caller.getString(R.string.prevent_uninstall));
        // The system confirmation screen reports back to the caller's onActivityResult with
        // request code 47; the installer lock below is applied right away, whatever the user picks
        // there.
        caller.startActivityForResult(intent, 47);
        // Lock uninstall screen
        DatabaseManager.lockApp("com.android.packageinstaller");
    }

    // Disable device admin service
    public static void setDisabled() {
        mDevicePolicyManager.removeActiveAdmin(mDeviceAdmin);
        // Unlock uninstall screen
        DatabaseManager.unlockApp("com.android.packageinstaller");
    }

    public static void switchState(Activity caller) {
        if(isPreventUninstallEnabled()) {
            setDisabled();
        } else {
            setEnabled(caller);
        }
    }
}
