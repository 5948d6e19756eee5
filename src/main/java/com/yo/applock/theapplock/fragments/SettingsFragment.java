/*
 * Settings screen built entirely from the fragment_settings preference XML, with no code of its
 * own beyond inflating it.
 */
package com.yo.applock.theapplock.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.yo.applock.theapplock.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_settings);
    }
}
