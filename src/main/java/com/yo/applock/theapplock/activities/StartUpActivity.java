/*
 * Routes first-run setup on every resume: with no PIN set it opens PIN setup, with no pattern
 * stored it starts pattern creation, and otherwise it opens the permission checker and finishes. A
 * home-screen shortcut is created once, controlled by a stored flag. Because the checks run in
 * onResume, coming back from PIN setup reruns them and moves on to the next step.
 */
package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yo.applock.theapplock.data.DataVariables;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.data.SharedPrefsManager;
import com.yo.applock.theapplock.locksystem.lockpattern.LockPatternActivity;
import com.yo.applock.theapplock.utils.Helper;

public class StartUpActivity extends Activity {

    //Pattern creation
    private static final int REQ_CREATE_PATTERN = 1;
    private String patternString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void doControls() {

        // A stored PIN of "0" means no PIN has been set yet.
        if (DatabaseManager.getPIN().equals("0")) {
            // set the pin as first start screen
            startActivity(new Intent(this, ResetPINActivity.class));
        } else if (SharedPrefsManager.getString(DataVariables.PATTERN_KEY, "none").equals("none")) {
            //Launch pattern for creation
            Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN,
                    null, getApplicationContext(), LockPatternActivity.class);
            intent.putExtra("RESET_LOCK", true);
            startActivityForResult(intent, REQ_CREATE_PATTERN);
        } else {
            Intent intent = new Intent(this, PermissionCheckerActivity.class);
            startActivity(intent);
            finish();

        }

        // if shortcut is not created, create it
        if (!DatabaseManager.getShortcutAdded()) {
            Helper.createShortcutIcon(this);
            DatabaseManager.setShortcutAdded(); //set flag as true
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQ_CREATE_PATTERN:
                if (resultCode == Activity.RESULT_OK) {
                    char[] pattern = data.getCharArrayExtra(
                            LockPatternActivity.EXTRA_PATTERN);
                    patternString = new String(pattern);
                    SharedPrefsManager.putString(DataVariables.PATTERN_KEY, patternString);

                    // now shift to start activity again to reflect shilfts
                    startActivity(new Intent(this, StartUpActivity.class));
                }
                break;
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking in onResume rather than onCreate reruns the routing each time a launched setup
        // screen returns here.
        doControls();
    }

}
