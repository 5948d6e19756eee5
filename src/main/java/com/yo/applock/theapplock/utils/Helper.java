package com.yo.applock.theapplock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.yo.applock.theapplock.AppContextHelper;
import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.activities.StartUpActivity;

public class Helper {

    /**
     * Asks the launcher for a home-screen shortcut that opens StartUpActivity.
     */
    public static void createShortcutIcon(Activity activity) {
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "start")
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.drawable.ic_launcher))
                .setIntent(new Intent(activity, StartUpActivity.class).setAction(Intent.ACTION_MAIN))
                .build();
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }

    /**
     * The app's label, or the package name itself when no such app is installed.
     */
    public static String packageNameToAppName(String packageName) {
        PackageManager pm = AppContextHelper.APP_CONTEXT.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * This app's versionCode.
     */
    public static int getAppVersion() {
        try {
            return AppContextHelper.APP_CONTEXT.getPackageManager()
                    .getPackageInfo(AppContextHelper.APP_CONTEXT.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Opens the store page of the package, in the store app or else in the browser.
     */
    public static void openMarket(String packageName, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
