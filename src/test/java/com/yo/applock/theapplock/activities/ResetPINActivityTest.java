package com.yo.applock.theapplock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.locksystem.pin.PinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPINActivityTest {

    @Test
    public void pinNeedsFourDigitsAndAMatchingConfirmation() {
        Activity activity = Robolectric.buildActivity(ResetPINActivity.class).setup().get();
        enter(activity, "12");
        assertEquals(activity.getString(R.string.minimum_four_digits), ShadowToast.getTextOfLatestToast());
        enter(activity, "1234");
        enter(activity, "1243");
        assertEquals(activity.getString(R.string.does_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals("0", DatabaseManager.getPIN());
        // Reset in the confirmation stage starts over with a new first PIN
        activity.findViewById(R.id.create_pin_reset_button).performClick();
        enter(activity, "5678");
        enter(activity, "5678");
        assertEquals("5678", DatabaseManager.getPIN());
        assertTrue(activity.isFinishing());
    }

    private void enter(Activity activity, String pin) {
        ((PinView) activity.findViewById(R.id.create_pin_pinview)).setText(pin);
        activity.findViewById(R.id.create_pin_continue_button).performClick();
    }
}
