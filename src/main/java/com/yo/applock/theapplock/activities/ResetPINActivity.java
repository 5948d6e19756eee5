/*
 * Sets a new PIN in two steps: a first entry of at least four characters, then a confirmation that
 * must match it before it is saved through DatabaseManager. The PinView listener keeps the latest
 * entered PIN in enteredPIN. The Continue button's click listener is replaced when moving to the
 * confirm step, and Reset restores the first-step listener and texts.
 */
package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.locksystem.pin.PinView;

public class ResetPINActivity extends Activity {

    PinView pinview;
    Button resetButton, continueButton;
    TextView titleText;
    /**
     * 0 means the first-entry step and 1 means the confirm step.
     */
    int screenState = 0; // 0 -> create first 1 -> confirm

    private Activity activity;
    /**
     * Latest PIN reported by PinView; it stays null until the first entry, which is why Continue
     * shows a toast before anything is typed.
     */
    String enteredPIN;
    String firstStatePIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ResetPINActivity.this;
        setContentView(R.layout.create_pin_activity_layout);

        initLayouts();
        setOnPINEnteredListener();
        setButtonClickListeners();
    }

    private void setOnPINEnteredListener() {
        pinview.setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
            @Override
            public void pinEntered(String pin) {
                // Only records the PIN; moving between steps happens on the Continue button, not
                // on entry.
                enteredPIN = pin;
            }
        });
    }

    private void setButtonClickListeners() {

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToFirstState();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if pin is not null
                if (enteredPIN == null) {
                    Toast.makeText(activity, R.string.please_enter_a_valid_pin, Toast.LENGTH_SHORT).show();
                }
                // if valid pin entered, check if length is >= 4
                else {
                    if (enteredPIN.length() < 4)
                        Toast.makeText(activity, R.string.minimum_four_digits, Toast.LENGTH_SHORT).show();
                        // if enough length then take it next stage
                    else
                        continuePressed();
                }
            }
        });
    }

    private void initLayouts() {
        pinview = findViewById(R.id.create_pin_pinview);
        resetButton = findViewById(R.id.create_pin_reset_button);
        continueButton = findViewById(R.id.create_pin_continue_button);
        titleText = findViewById(R.id.create_pin_title_text);
    }

    private void continuePressed() {
        // Keeps a copy of the first PIN before the view is cleared for confirmation.
        firstStatePIN = enteredPIN;
        switchStateToConfirmation();
    }

    private void switchStateToConfirmation() {
        pinview.clearPIN();
        screenState = 1; //switching to confirmation stage
        titleText.setText(R.string.confirm_your_pin);
        continueButton.setText(R.string.confirm);

        // Replaces the first-step listener, so in this step Continue compares PINs instead of
        // checking length; if enteredPIN is null, equals returns false and the mismatch toast
        // shows.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstStatePIN.equals(enteredPIN)) {
                    // The PIN is saved only when both entries match, and the activity then closes.
                    DatabaseManager.setPIN(enteredPIN); //save pin to databse
                    Toast.makeText(activity, R.string.pin_configured_succesfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(activity, R.string.does_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void resetToFirstState() {
        screenState = 0;
        pinview.clearPIN(); // clear the pin
        // reset texts
        titleText.setText(R.string.enter_your_pin);
        continueButton.setText(R.string.continue_text);
        // Also reattaches the Reset listener, since setButtonClickListeners sets both buttons.
        setButtonClickListeners(); // Continue takes a first PIN again
    }
}
