/*
 * Builds a single centred TextView in code, with no layout file, showing the app name and the
 * versionName from the package manager.
 */
package com.yo.applock.theapplock.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yo.applock.theapplock.R;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String version;
        try {
            // This reads the app's own package info. If the lookup fails, the text shows an empty
            // version.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.about_version, getString(R.string.app_name), version));
        return text;
    }
}
