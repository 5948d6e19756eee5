package com.yo.applock.theapplock.engine.api;

import static com.yo.applock.theapplock.engine.api.APIKeys.LAUNCHER_REQUEST;
import static com.yo.applock.theapplock.engine.api.APIKeys.LAUNCHER_REQUEST_LOCK;
import static com.yo.applock.theapplock.engine.api.APIKeys.LOCKAPPS_EXTRA_KEY;
import static com.yo.applock.theapplock.engine.api.APIKeys.LOCKEDAPPS_REQUEST;
import static com.yo.applock.theapplock.engine.api.APIKeys.LOCKTHISAPP_EXTRA_KEY;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.yo.applock.theapplock.AppContextHelper;
import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.activities.StartUpActivity;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.utils.Helper;

public class APIBroadcast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String actionName = intent.getAction();

        Log.w("API ACTION", actionName);


        if (DatabaseManager.getPIN().equals("0"))
        {
            //not setted up yet
            Intent in = new Intent(context, StartUpActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
        else
        {
            switch (actionName)
            {
                case LAUNCHER_REQUEST_LOCK:

                    String lockThisApp = intent.getStringExtra(LOCKTHISAPP_EXTRA_KEY);
                    String lockThisAppName = Helper.packageNameToAppName(lockThisApp);

                    if (DatabaseManager.isAppLocked(lockThisApp))
                    {
                        context.
                                startActivity(new Intent(context, UnlockAppDialogActivity.class).
                                        putExtra("packageName", lockThisApp).
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {
                        DatabaseManager.lockApp(lockThisApp);
                        Toast.makeText(context, lockThisAppName + context.getString(R.string.x_app_locked), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case LAUNCHER_REQUEST:
                    sendPrefsToLauncher();
                    break;
            }
        }
    }

    public void sendPrefsToLauncher()
    {
        Intent intent = new Intent(LOCKEDAPPS_REQUEST);
        intent.putExtra(LOCKAPPS_EXTRA_KEY, DatabaseManager.getLockedApps());
        AppContextHelper.APP_CONTEXT.sendBroadcast(intent);
    }
}
