/*
 * Queries the package manager for launcher activities and turns them into App rows for the list.
 * There is one row per package, sorted by label. Labels and icons are loaded on the calling
 * thread.
 */
package com.yo.applock.theapplock.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.yo.applock.theapplock.apprecycler.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the app list from the installed packages.
 */
public class DataBuilder {
    private Context context;

    public DataBuilder(Context context) {
        this.context = context;
    }

    /**
     * The apps with a launcher entry, one per package, sorted by name.
     */
    public List<App> getAppData() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<App> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // A package with several launcher activities is returned once per activity.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            // HashSet.add returns false for a package already seen, so only its first launcher
            // entry makes a row.
            if (seen.add(pkg)) {
                // The label and icon come from the application, not the activity, so every entry
                // of a package would look the same anyway.
                apps.add(new App(info.activityInfo.applicationInfo.loadLabel(pm).toString(), pkg,
                        info.activityInfo.applicationInfo.loadIcon(pm)));
            }
        }
        Collections.sort(apps, new Comparator<App>() {
            @Override
            public int compare(App a, App b) {
                // The sort ignores case, so "camera" sorts before "Clock". Equal names keep their
                // query order, because Collections.sort is stable.
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return apps;
    }
}
