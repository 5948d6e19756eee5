/*
 * Runs once per process start, before any activity or service. SharedPrefsManager and
 * DatabaseManager's broadcasts read AppContextHelper.APP_CONTEXT, so that context must be set
 * before anything here or later touches stored state.
 */
package com.yo.applock.theapplock;

import android.app.Application;

import com.yo.applock.theapplock.engine.onupdate.OnUpdateEvent;
import com.yo.applock.theapplock.engine.preventuninstall.PreventUninstallManager;

/**
 * The app's start: sets the process-wide context, then the helpers that read it.
 */
public class LockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHelper.init(getApplicationContext());
        PreventUninstallManager.init();
        OnUpdateEvent.init();
    }
}
