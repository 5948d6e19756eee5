/*
 * A numeric password EditText that pushes its whole text to OnPINEnteredListener after every
 * change. Callers read the latest entry from the listener rather than from the field.
 */
package com.yo.applock.theapplock.locksystem.pin;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A numeric password field that reports its text on every change.
 */
public class PinView extends AppCompatEditText {

    public interface OnPINEnteredListener {
        void pinEntered(String pin);
    }

    private OnPINEnteredListener listener;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Digits only, with the input masked.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is reported, including clearPIN's empty text. Changes made before a
                // listener is set are not reported.
                if (listener != null)
                    listener.pinEntered(s.toString());
            }
        });
    }

    public void setOnPINEnteredListener(OnPINEnteredListener listener) {
        this.listener = listener;
    }

    public void clearPIN() {
        // This goes through the text watcher, so the listener receives "".
        setText("");
    }
}
