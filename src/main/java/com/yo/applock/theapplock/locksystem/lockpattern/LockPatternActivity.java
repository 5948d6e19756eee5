/*
 * Serves two modes chosen by the intent action. Create mode collects a pattern twice and returns
 * it as the result. Compare mode checks drawings against the stored pattern and, if the switch is
 * on, a fingerprint, then broadcasts the unlock and closes. LockPatternView reports each finished
 * drawing to onPatternDrawn. onResume and onPause start and stop fingerprint listening around
 * visibility.
 */
package com.yo.applock.theapplock.locksystem.lockpattern;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.StaticStats;
import com.yo.applock.theapplock.data.DataVariables;
import com.yo.applock.theapplock.data.SharedPrefsManager;
import com.yo.applock.theapplock.engine.api.APIKeys;

/**
 * Creates a pattern (drawn twice) or, as the lock screen, compares one for a locked app.
 */
public class LockPatternActivity extends AppCompatActivity implements LockPatternView.OnPatternListener {
    public static final String ACTION_CREATE_PATTERN = "com.yo.applock.theapplock.CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = "com.yo.applock.theapplock.COMPARE_PATTERN";
    // the created pattern, char[]
    public static final String EXTRA_PATTERN = "pattern";
    // the locked app's package
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    private boolean compare;
    private String packageName;
    // the first drawing while creating; null until then
    private String firstPattern;
    private TextView message;
    private CancellationSignal fingerprintSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pattern);
        // Any action other than compare, including none, means create mode.
        compare = ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        message = findViewById(R.id.pattern_message);
        message.setText(compare ? R.string.pattern_unlock : R.string.pattern_draw);
        LockPatternView patternView = findViewById(R.id.pattern_view);
        patternView.setOnPatternListener(this);
        // Hiding the path applies only when unlocking. While creating, the user always sees what
        // they draw.
        patternView.setInvisible(compare && SharedPrefsManager.getBoolean("invisible_pattern", false));
    }

    @Override
    public void onPatternDrawn(String pattern) {
        if (compare) {
            // With no stored pattern the default "" is compared. LockPatternView never reports an
            // empty drawing, so a drawing cannot match it.
            if (pattern.equals(SharedPrefsManager.getString(DataVariables.PATTERN_KEY, ""))) {
                unlock();
            } else {
                message.setText(R.string.pattern_wrong);
            }
        } else if (pattern.length() < 4) {
            message.setText(R.string.pattern_too_short);
        } else if (firstPattern == null) {
            // The first valid drawing is kept, and the next valid one must repeat it exactly.
            firstPattern = pattern;
            message.setText(R.string.pattern_confirm);
        } else if (firstPattern.equals(pattern)) {
            // The pattern is returned as a char[] under EXTRA_PATTERN. This activity does not
            // store it.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern.toCharArray()));
            finish();
        } else {
            // On a mismatch, such as "1235" then "1236", the user starts again from the first
            // drawing.
            firstPattern = null;
            message.setText(R.string.pattern_mismatch);
        }
    }

    private void unlock() {
        // Both drawing and fingerprint reach here, so both record and broadcast the same way.
        StaticStats.LAST_UNLOCKED = packageName;
        // setPackage keeps the unlock notice inside this app.
        sendBroadcast(new Intent(APIKeys.APP_UNLOCKED).putExtra(APIKeys.UNLOCKED_APP, packageName)
                .setPackage(getPackageName()));
        finish();
    }

    /**
     * Listens for a fingerprint while the lock screen shows, if the Extra security switch is on
     * and one is enrolled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Fingerprint is only for compare mode, API 23 and up, and only with the "fingerprint"
        // preference on.
        if (!compare || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !SharedPrefsManager.getBoolean("fingerprint", false)) {
            return;
        }
        FingerprintManager manager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // All four checks must pass. Otherwise the screen falls back to the pattern alone, without
        // any message.
        if (manager != null && manager.isHardwareDetected()
                && checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && manager.hasEnrolledFingerprints()) {
            fingerprintSignal = new CancellationSignal();
            // No crypto object is passed, so success only proves a match of an enrolled finger.
            // Errors and failed attempts are left to the default callback behaviour.
            manager.authenticate(null, fingerprintSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    unlock();
                }
            }, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling releases the sensor while the screen is hidden. onResume starts a new session
        // when it returns.
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
            fingerprintSignal = null;
        }
    }

    /**
     * The lock screen goes home rather than back into the locked app; creating just cancels.
     */
    @Override
    public void onBackPressed() {
        if (compare) {
            // Going home keeps the locked app behind the lock screen from being revealed by Back.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
