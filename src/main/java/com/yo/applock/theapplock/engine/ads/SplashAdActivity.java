package com.yo.applock.theapplock.engine.ads;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yo.applock.theapplock.StaticStats;
import com.yo.applock.theapplock.data.DatabaseManager;

public class SplashAdActivity extends AppCompatActivity
{

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d("lock count","show ad 2" );


        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Prepare the next interstitial.
                requestNewInterstitial();
            }
        });

        // First request.
        requestNewInterstitial();
        //show ads when loaded
        showAdWhenLoaded(0);
        finish();

    }

    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void showAdWhenLoaded(int delay)
    {
        final String LAST_LAUNCH_TEMP = StaticStats.LAST_LAUNCHED;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (mInterstitialAd.isLoaded() && !DatabaseManager.isAppLocked(LAST_LAUNCH_TEMP) && !LAST_LAUNCH_TEMP.equals("com.yo.applock.theapplock"))
                {
                    //disable for next app thats gonna be launched
                    DatabaseManager.disableLockForNextActivity();
                    mInterstitialAd.show();
                }
                else if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) // stop once loading failed
                {
                    showAdWhenLoaded(100);
                }
            }
        }, delay);
    }
}
