/*
 * Settings screen for uninstall protection and fingerprint unlock. The prevent-uninstall checkbox
 * toggles device-admin state through PreventUninstallManager and is re-synced from the actual
 * admin state on every resume, since the system dialog may be declined. The fingerprint switch
 * accepts changes only when initFingerprint, run at creation on Android M and later, found
 * fingerprint hardware; otherwise each toggle is rejected with a toast.
 */
package com.yo.applock.theapplock.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.Toast;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.engine.preventuninstall.PreventUninstallManager;

public class ExtraSecurityFragment extends PreferenceFragmentCompat {
    private CheckBoxPreference mPreventInstallPreference;
    private SwitchPreferenceCompat fingerprint;
    private boolean isSupportFingerprint = false;
    /**
     * Stays false when USE_FINGERPRINT is not granted, so the switch then behaves as if no
     * fingerprint is enrolled.
     */
    private boolean isRegister = false;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_extrasecurity);
        initPrefs();
        initPrefChangedListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initFingerprint();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initFingerprint() {
        FingerprintManager manager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        // A null manager or no sensor marks the device unsupported; below Android M this method is
        // never called and the flag keeps its false default.
        if (manager == null || !manager.isHardwareDetected()) {
            isSupportFingerprint = false;
        } else {
            isSupportFingerprint = true;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                toast(getString(R.string.fingerprint_manifest));
            } else if (!manager.hasEnrolledFingerprints()) {
                isRegister = false;
            } else {
                isRegister = true;
            }
        }
    }

    private void initPrefChangedListener() {
        mPreventInstallPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The checkbox toggles itself on click; onResume later resets it to the real admin
                // state, which is what matters when the system dialog is declined.
                PreventUninstallManager.switchState(getActivity());
                return true;
            }
        });
        fingerprint.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean accepted = false;
                if (isSupportFingerprint) {
                    SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;
                    // isChecked still returns the value from before this change, so !checked means
                    // the user is switching fingerprint on.
                    boolean checked = switchPreferenceCompat.isChecked();
                    if (!isRegister) {
                        if (!checked) {
                            toast(getString(R.string.fingerprint_not_register));
                            // Without an enrolled fingerprint the switch is still turned on, and
                            // the security settings screen is opened for enrolling.
                            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        }
                    }
                    accepted = true;
                } else {
                    toast(getString(R.string.fingerprint_not_support));
                }
                // Returning false keeps the switch at its old value.
                return accepted;
            }
        });
    }

    private void initPrefs() {
        // The keys must match those in the fragment_extrasecurity XML, or these fields end up
        // null.
        mPreventInstallPreference = (CheckBoxPreference) findPreference("prevent_uninstall");
        fingerprint = (SwitchPreferenceCompat) findPreference("fingerprint");

    }

    @Override
    public void onResume() {
        super.onResume();
        checkSetStates();
    }

    private void checkSetStates() {
        if (PreventUninstallManager.isPreventUninstallEnabled()) {
            mPreventInstallPreference.setChecked(true);
        } else {
            mPreventInstallPreference.setChecked(false);
        }

    }

    private void toast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

}
