/*
 * Keeps a context in a static field, which stays null until init runs.
 */
package com.yo.applock.theapplock;

import android.content.Context;

public class AppContextHelper {
    public static Context APP_CONTEXT; // Application Context

    public static void init(Context context)
    {
        APP_CONTEXT = context;
    }
}
