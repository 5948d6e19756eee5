package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.engine.preventuninstall.DeviceAdminHelper;
import com.yo.applock.theapplock.fragments.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Intent permissionRequest;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        permissionRequest = started();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(activity);
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Fragment open(int position) throws Exception {
        this.<Drawer>field("result").setSelectionAtPosition(position, true);
        idle();
        return screen();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private ShadowFingerprintManager fingerprints() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private TwoStatePreference pref(Fragment f, String key) {
        return (TwoStatePreference) ((PreferenceFragmentCompat) f).findPreference(key);
    }

    private List<String> names() {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.app_recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void drawerOpensEachScreenAndEveryFifthClickShowsTheInterstitial() throws Exception {
        assertTrue(screen() instanceof AppListFragment);
        View full = this.<Drawer>field("result").getSlider();
        View mini = ((ViewGroup) full.getParent()).getChildAt(1);
        assertEquals(View.GONE, full.getVisibility());
        this.<MiniDrawer>field("miniResult").getCrossFader().crossfade();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, mini.getVisibility());

        ShadowLog.clear();
        assertTrue(open(1) instanceof ExtraSecurityFragment);
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertTrue(open(2) instanceof SettingsFragment);
        assertTrue(open(3) instanceof RateToUnlockFragment);
        assertEquals("App Lock\nVersion 2.0", ((TextView) open(4).getView()).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        assertTrue(open(0) instanceof AppListFragment);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void asksForRuntimePermissionsAgainWhenDenied() {
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.GET_ACCOUNTS));
        shadowOf(activity).receiveResult(permissionRequest, Activity.RESULT_CANCELED, null);
        assertEquals(permissionRequest.getAction(), started().getAction());
    }

    @Test
    public void backAsksToRateUntilRated() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.yo.applock.theapplock", started().getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appListLocksFiltersAndSearches() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String name : new String[]{"Notes", "Camera", "Calculator"}) {
            ComponentName c = new ComponentName("com.test." + name.toLowerCase(), "Main");
            pm.addActivityIfNotPresent(c).applicationInfo.nonLocalizedLabel = name;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(c, filter);
        }
        open(0);
        assertEquals(Arrays.asList("App Lock", "Calculator", "Camera", "Notes"), names());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.app_recyclerview);
        list.getChildAt(2).findViewById(R.id.app_lock).performClick();
        idle();
        assertTrue(DatabaseManager.isAppLocked("com.test.camera"));
        assertEquals("Locked Apps (1)",
                ((TextView) activity.findViewById(R.id.filter_tab_lockedapps_text)).getText().toString());
        activity.findViewById(R.id.filter_tab_lockedapps).performClick();
        assertEquals(Arrays.asList("Camera"), names());

        ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("ca", false);
        assertEquals(Arrays.asList("Calculator", "Camera"), names());
    }

    @Test
    public void extraSecurityAsksForDeviceAdminAndChecksFingerprints() throws Exception {
        TwoStatePreference admin = pref(open(1), "prevent_uninstall");
        admin.performClick();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, started().getAction());
        controller.pause().resume();
        assertFalse(admin.isChecked());
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, DeviceAdminHelper.class));
        controller.pause().resume();
        assertTrue(admin.isChecked());

        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        TwoStatePreference fingerprint = pref(open(1), "fingerprint");
        fingerprint.performClick();
        assertFalse(fingerprint.isChecked());
        assertEquals(app.getString(R.string.fingerprint_not_support), ShadowToast.getTextOfLatestToast());

        fingerprints().setIsHardwareDetected(true);
        fingerprint = pref(open(1), "fingerprint");
        fingerprint.performClick();
        assertTrue(fingerprint.isChecked());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, started().getAction());

        fingerprint.performClick();
        fingerprints().setDefaultFingerprints(1);
        fingerprint = pref(open(1), "fingerprint");
        fingerprint.performClick();
        assertTrue(fingerprint.isChecked());
        assertNull(started());

        // a device without the fingerprint service
        Shadow.<ShadowContextImpl>extract(activity.getBaseContext()).removeSystemService(Context.FINGERPRINT_SERVICE);
        pref(open(1), "fingerprint").performClick();
        assertEquals(app.getString(R.string.fingerprint_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenPinAndPatternScreensAndSwitchNotify() throws Exception {
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) open(2);
        settings.findPreference("reset_pin").performClick();
        assertEquals(ResetPINActivity.class.getName(), started().getComponent().getClassName());
        settings.findPreference("reset_pattern").performClick();
        assertEquals(ResetPatternActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(DatabaseManager.getNewAppNotifyEnabled());
        pref(settings, "new_app_notify").performClick();
        assertFalse(DatabaseManager.getNewAppNotifyEnabled());
    }

    @Test
    public void rateOpensTheStoreAndThenPersonalizeReplacesIt() throws Exception {
        open(3).getView().findViewById(R.id.cardview_rate_now).performClick();
        assertEquals("market://details?id=com.yo.applock.theapplock", started().getDataString());
        controller.pause().resume();
        idle();
        assertNotNull(pref(screen(), "invisible_pattern"));
    }
}
