/*
 * Screen with one card that opens this app's own store listing; a tap also shows a toast and
 * records rate-to-unlock as completed.
 */
package com.yo.applock.theapplock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.utils.Helper;

public class RateToUnlockFragment extends Fragment {
    private View v;
    private CardView mRateCv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rate_to_unlock, container, false);
        this.v = v;

        initViews();
        setClickers();

        return v;
    }

    private void setClickers() {
        mRateCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openMarket("com.yo.applock.theapplock", getActivity());
                Toast.makeText(getActivity(), "Rate 5 stars to unlock for FREE", Toast.LENGTH_SHORT).show();
                // The completed flag is set on the tap itself, regardless of whether any rating is
                // left in the store.
                DatabaseManager.setRateToUnlockCompleted();
            }
        });
    }

    private void initViews() {
        mRateCv = v.findViewById(R.id.cardview_rate_now);
    }

    /**
     * Has no body, so onResume does nothing beyond the superclass call.
     */
    private void loadValues() {

    }

    @Override
    public void onResume() {
        super.onResume();
        loadValues();
    }
}
