/*
 * A PIN dialog that removes one package from the locked set. PinView reports every edit into
 * enteredPIN. The button compares that text with the stored PIN, unlocks and closes on a match,
 * and otherwise leaves the dialog open for another try.
 */
package com.yo.applock.theapplock.engine.api;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.locksystem.pin.PinView;
import com.yo.applock.theapplock.utils.Helper;

/**
 * Asks for the PIN to remove the lock of the app in the extra "packageName".
 */
public class UnlockAppDialogActivity extends AppCompatActivity {

    /**
     * Starts empty and mirrors the PinView text, so pressing the button before typing compares "".
     */
    private String enteredPIN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_app_dialog_layout);
        final String packageName = getIntent().getStringExtra("packageName");

        ((PinView) findViewById(R.id.unlock_app_pinview)).setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
            @Override
            public void pinEntered(String pin) {
                // The listener fires on every keystroke, so this always holds the field's full
                // current text.
                enteredPIN = pin;
            }
        });
        findViewById(R.id.unlock_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking happens only on the button press. On a mismatch the field is not
                // cleared.
                if (enteredPIN.equals(DatabaseManager.getPIN())) {
                    // unlockApp also broadcasts APP_UNLOCKED to this app's receivers.
                    DatabaseManager.unlockApp(packageName);
                    Toast.makeText(UnlockAppDialogActivity.this, Helper.packageNameToAppName(packageName)
                            + getString(R.string.x_app_unlocked), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(UnlockAppDialogActivity.this, R.string.does_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
