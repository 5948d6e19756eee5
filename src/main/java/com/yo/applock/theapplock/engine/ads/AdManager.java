package com.yo.applock.theapplock.engine.ads;

import android.content.Intent;

import com.yo.applock.theapplock.AppContextHelper;

public class AdManager
{
    public static void showSplashAd()
    {
        Intent ins = new Intent(AppContextHelper.APP_CONTEXT, SplashAdActivity.class);
        ins.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContextHelper.APP_CONTEXT.startActivity(ins);
    }
}
