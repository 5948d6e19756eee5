/*
 * Gates entry to the main screen on two permissions: screen overlay and the accessibility service.
 * It shows one card per missing permission, and tapping a card opens that permission's request.
 * Every resume rechecks both permissions, hides the cards already granted, and once both are
 * granted starts MainActivity and finishes itself.
 */
package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.permissionhelper.PermissionManager;

public class PermissionCheckerActivity extends AppCompatActivity {

    Activity activity;
    CardView overlayPermissionCv, accessibilityPermissionCv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_permissions);
        initViews();
        clickListeners();
    }

    private void clickListeners() {

        overlayPermissionCv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Refreshes card visibility before sending the user to the overlay settings.
                removeCardIfPermissionOk();
                PermissionManager.requestOverlayPermission(activity);
            }
        });

        accessibilityPermissionCv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PermissionManager.requestAccesibility(activity);
            }
        });


    }

    private void initViews() {
        overlayPermissionCv = findViewById(R.id.enable_permission_overlay_cardview);
        accessibilityPermissionCv = findViewById(R.id.enable_permission_accesibility_cardview);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The user returns here from the system settings screens, so onResume is where newly
        // granted permissions are noticed.
        removeCardIfPermissionOk();
    }

    private void removeCardIfPermissionOk() {
        if (PermissionManager.isAccessibilityEnabled(this)) {
            accessibilityPermissionCv.setVisibility(View.GONE);
        } else {
            accessibilityPermissionCv.setVisibility(View.VISIBLE);
        }

        if (PermissionManager.isOverlayEnabled(this)) {
            overlayPermissionCv.setVisibility(View.GONE);
        } else {
            overlayPermissionCv.setVisibility(View.VISIBLE);
        }

        // Both must hold; finishing stops back press from returning to this screen.
        if (PermissionManager.isOverlayEnabled(this) && PermissionManager.isAccessibilityEnabled(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }


    }
}
