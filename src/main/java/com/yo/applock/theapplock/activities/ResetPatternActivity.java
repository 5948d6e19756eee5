/*
 * Shows no screen of its own: onCreate immediately opens the lock pattern activity in create mode
 * and waits for its result. A successful result is stored as a string under PATTERN_KEY in shared
 * preferences. The activity finishes whatever the outcome.
 */
package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yo.applock.theapplock.data.DataVariables;
import com.yo.applock.theapplock.data.SharedPrefsManager;
import com.yo.applock.theapplock.locksystem.lockpattern.LockPatternActivity;

public class ResetPatternActivity extends AppCompatActivity {
    private static final int REQ_CREATE_PATTERN = 1;
    private String patternString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // first launch this activity
        startActivityForResult(new Intent(LockPatternActivity.ACTION_CREATE_PATTERN,
                        null, getApplicationContext(), LockPatternActivity.class),
                REQ_CREATE_PATTERN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQ_CREATE_PATTERN:
                // A cancelled or failed creation leaves any stored pattern unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    char[] pattern = data.getCharArrayExtra(
                            LockPatternActivity.EXTRA_PATTERN);
                    // The pattern arrives as a char array and is stored as a String built from it.
                    patternString = new String(pattern);
                    SharedPrefsManager.putString(DataVariables.PATTERN_KEY, patternString);
                }
                break;
        }

        // Runs outside the switch, so every result closes this activity.
        finish();
    }
}
