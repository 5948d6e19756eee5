package com.yo.applock.theapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.view.View;

import com.yo.applock.theapplock.activities.MainActivity;
import com.yo.applock.theapplock.activities.PermissionCheckerActivity;
import com.yo.applock.theapplock.activities.ResetPINActivity;
import com.yo.applock.theapplock.activities.StartUpActivity;
import com.yo.applock.theapplock.data.DataVariables;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.data.SharedPrefsManager;
import com.yo.applock.theapplock.engine.lock.ForegroundMonitor;
import com.yo.applock.theapplock.locksystem.lockpattern.LockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensEachMissingStepInTurnAndAddsTheShortcutOnce() {
        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();
        assertEquals(ResetPINActivity.class.getName(), nextActivity());

        DatabaseManager.setPIN("1234");
        start.pause().resume();
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.getAction());
        shadowOf(start.get()).receiveResult(create, Activity.RESULT_OK,
                new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, "1235".toCharArray()));
        assertEquals("1235", SharedPrefsManager.getString(DataVariables.PATTERN_KEY, "none"));
        assertEquals(StartUpActivity.class.getName(), nextActivity());

        Robolectric.buildActivity(StartUpActivity.class).setup();
        assertEquals(PermissionCheckerActivity.class.getName(), nextActivity());
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void permissionCardsHideAsGrantedThenMainScreenOpens() {
        ActivityController<PermissionCheckerActivity> controller =
                Robolectric.buildActivity(PermissionCheckerActivity.class).setup();
        View overlay = controller.get().findViewById(R.id.enable_permission_overlay_cardview);
        View accessibility = controller.get().findViewById(R.id.enable_permission_accesibility_cardview);
        overlay.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, accessibility.getVisibility());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + new ComponentName(app, ForegroundMonitor.class).flattenToShortString());
        controller.pause().resume();
        assertEquals(View.GONE, accessibility.getVisibility());
        assertEquals(MainActivity.class.getName(), nextActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void versionOneLockedListIsImportedOnceAtStart() {
        SharedPrefsManager.putString("mail", "someone@example.com");
        SharedPrefsManager.putString("lockedappskey", "a b");
        DatabaseManager.setLastAppVersion(0);
        app.onCreate();
        assertTrue(DatabaseManager.isAppLocked("a") && DatabaseManager.isAppLocked("b"));

        DatabaseManager.unlockApp("a");
        DatabaseManager.setLastAppVersion(0);
        app.onCreate();
        assertFalse(DatabaseManager.isAppLocked("a"));
    }
}
