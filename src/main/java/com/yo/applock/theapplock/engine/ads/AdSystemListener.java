package com.yo.applock.theapplock.engine.ads;

import static com.yo.applock.theapplock.engine.api.APIKeys.APP_LAUNCHED;
import static com.yo.applock.theapplock.engine.api.APIKeys.APP_UNLOCKED;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yo.applock.theapplock.StaticStats;

/**
 * Shows an ad after every few app launches
 */
public class AdSystemListener extends BroadcastReceiver
{


    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean showAdsOnNextApp = true;

        String action = intent.getAction();

        switch(action)
        {
            case APP_UNLOCKED:
                Log.d("lock count","app unlock" );
                showAdsOnNextApp = true;
                break;
            case APP_LAUNCHED:
                Log.d("lock count","app launched" );
                showAdsOnNextApp = false;
                break;
        }

        Log.d("lock count",  StaticContent.LOCK_COUNT+"");
        if (showAdsOnNextApp)
        {
            if (StaticContent.LOCK_ON_NEXT_ACTION && !StaticStats.LAST_UNLOCKED.equals("com.yo.applock.theapplock"))
            {
                StaticContent.LOCK_ON_NEXT_ACTION = false;
                if (!AdProtector.isDeviceGeneralMobile())
                    AdManager.showSplashAd();
            }
        }
        else
        {
            StaticContent.LOCK_COUNT++;
            if (StaticContent.LOCK_COUNT >= 9)
            {
                StaticContent.LOCK_ON_NEXT_ACTION = true;
                StaticContent.LOCK_COUNT = 0;
            }
        }
    }

}
