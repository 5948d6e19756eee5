/*
 * A rate-or-exit alert that shows itself as soon as it is constructed, so callers only create it
 * and never call show(). The rate button records a flag in the separate "abc" prefs file and opens
 * the store page. The exit button closes the host activity.
 */
package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.utils.Helper;

/**
 * Asks to rate the app before leaving; shows itself when created. Rating is remembered in the
 * prefs "abc" that MainActivity.onBackPressed reads.
 */
public class ExitDialog extends AlertDialog {

    public ExitDialog(final Activity activity, int theme) {
        super(activity, theme);
        setMessage(activity.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.rate), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is a separate prefs file from the default one used by SharedPrefsManager,
                // so DatabaseManager never sees this flag.
                activity.getSharedPreferences("abc", Context.MODE_MULTI_PROCESS).edit()
                        .putBoolean("rate", true).apply();
                Helper.openMarket(activity.getPackageName(), activity);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.exit), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the host activity, not just the dialog. A dismissed dialog leaves the
                // activity open.
                activity.finish();
            }
        });
        // Calling show() again after construction is pointless, because the dialog is already
        // showing.
        show();
    }
}
