/*
 * Reports the current screen orientation as an Android Configuration orientation constant, read
 * from the system-wide resources.
 */
package com.yo.applock.theapplock.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class SystemUtils {

    public static int getScreenOrientation() {
        // System resources need no Context, so this static helper can be called from anywhere.
        Resources resources = Resources.getSystem();
        Configuration configuration = resources.getConfiguration();
        return configuration.orientation;
    }
}
