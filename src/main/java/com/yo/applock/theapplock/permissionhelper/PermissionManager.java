/*
 * Static helpers to request and check permissions. Runtime ones are gathered from the manifest and
 * requested in one batch. Overlay and accessibility access are requested by opening system
 * settings, and the check methods report the current state without asking.
 */
package com.yo.applock.theapplock.permissionhelper;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yo.applock.theapplock.engine.lock.ForegroundMonitor;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Asks for the manifest's runtime permissions that are not granted yet.
     */
    public static void requestAllManifestPermissions(Activity activity, int requestCode) {
        PackageManager pm = activity.getPackageManager();
        List<String> missing = new ArrayList<>();
        try {
            // Only permissions this package declares are considered.
            for (String permission : pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions) {
                // Only dangerous permissions need a runtime grant. Normal ones are granted at
                // install.
                if (isRuntimePermission(pm, permission)
                        && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // this app is always installed
        }
        // When nothing is missing, no request is made, so onRequestPermissionsResult is not
        // called.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    private static boolean isRuntimePermission(PackageManager pm, String permission) {
        try {
            // protectionLevel also carries flag bits. Masking keeps the base level, so a dangerous
            // permission with extra flags still counts.
            return (pm.getPermissionInfo(permission, 0).protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // a permission that the system doesn't define
            return false;
        }
    }

    public static void requestOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package URI opens this app's own overlay switch. Below API 23 nothing happens,
            // because the permission is granted at install.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    public static void requestAccesibility(Activity activity) {
        // Opens the general accessibility list. The user must find and enable ForegroundMonitor
        // there.
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    public static boolean isOverlayEnabled(Context context) {
        // Below API 23, overlay access is treated as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Whether ForegroundMonitor is among the enabled accessibility services.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // The setting is a colon-separated list of flattened component names, and it is null when
        // no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName monitor = new ComponentName(context, ForegroundMonitor.class);
        if (enabled != null) {
            for (String service : enabled.split(":")) {
                // Comparing parsed ComponentNames matches both full and short class forms. A raw
                // string compare would miss one of them.
                if (monitor.equals(ComponentName.unflattenFromString(service))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isGetLocationPermissionGiven(Context context) {
        // Only coarse location is checked.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReadContactsPermissionGiven(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
