package com.yo.applock.theapplock.engine.ads;

import android.content.Intent;

import com.yo.applock.theapplock.AppContextHelper;

public class AdManager
{
    public static void showSplashAd()
    {
        Intent intent = new Intent(AppContextHelper.APP_CONTEXT, SplashAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContextHelper.APP_CONTEXT.startActivity(intent);
    }
}
