/*
 * Asks whether to lock a package named in the extra, showing its app name in the text. Lock adds
 * it to the locked set through DatabaseManager, which broadcasts the change. Cancel only closes.
 */
package com.yo.applock.theapplock.engine.newappnotify;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.utils.Helper;

/**
 * Offers to lock the newly installed app in the extra "packageName".
 */
public class NewAppInstalledDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_app_installed_dialog_layout);
        final String packageName = getIntent().getStringExtra("packageName");
        ((TextView) findViewById(R.id.new_app_text)).setText(
                getString(R.string.lock_new_app, Helper.packageNameToAppName(packageName)));

        findViewById(R.id.new_app_lock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lockApp broadcasts APP_LOCKED, so listening screens update their counts.
                DatabaseManager.lockApp(packageName);
                finish();
            }
        });
        findViewById(R.id.new_app_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the package unlocked and writes nothing.
                finish();
            }
        });
    }
}
