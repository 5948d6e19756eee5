package com.yo.applock.theapplock.engine;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.location.*;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.StaticStats;
import com.yo.applock.theapplock.activities.ResetPatternActivity;
import com.yo.applock.theapplock.data.*;
import com.yo.applock.theapplock.engine.ads.AdProtector;
import com.yo.applock.theapplock.engine.ads.SplashAdActivity;
import com.yo.applock.theapplock.engine.ads.StaticContent;
import com.yo.applock.theapplock.engine.lock.ForegroundMonitor;
import com.yo.applock.theapplock.locksystem.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockingTest {
    private static final String CAMERA = "com.camera", NOTES = "com.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    private ForegroundMonitor monitor;

    @Before
    public void setUp() {
        StaticStats.LAST_LAUNCHED = StaticStats.LAST_UNLOCKED = StaticStats.LAST_LOCKED = "none";
        StaticContent.LOCK_COUNT = 0;
        StaticContent.LOCK_ON_NEXT_ACTION = false;
        DatabaseManager.lockApp(CAMERA);
        SharedPrefsManager.putString(DataVariables.PATTERN_KEY, "1235");
        monitor = Robolectric.setupService(ForegroundMonitor.class);
    }

    // pkg comes to the front; returns the activity started, or null
    private Intent show(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        monitor.onAccessibilityEvent(event);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
    }

    // a finger goes down on the first cell, over the others and up; returns the message shown
    private static String draw(Activity activity, String pattern) {
        View view = activity.findViewById(R.id.pattern_view);
        for (int i = 0, n = pattern.length(); i <= n; i++) {
            int cell = pattern.charAt(Math.min(i, n - 1)) - '1';
            view.dispatchTouchEvent(obtain(0, 0, i == 0 ? ACTION_DOWN : i < n ? ACTION_MOVE : ACTION_UP,
                    (cell % 3 + 0.5f) * view.getWidth() / 3, (cell / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(R.id.pattern_message)).getText().toString();
    }

    @Test
    public void locksCameraNotNotes() {
        assertNull(show(NOTES));
        assertEquals(NOTES, StaticStats.LAST_LAUNCHED);
        Activity screen = start(show(CAMERA));
        assertEquals(CAMERA, StaticStats.LAST_LOCKED);
        assertEquals(app.getString(R.string.pattern_wrong), draw(screen, "1236"));
        assertFalse(screen.isFinishing());
        draw(screen, "1235");
        assertTrue(screen.isFinishing());
        assertEquals(CAMERA, StaticStats.LAST_UNLOCKED);
        assertNull(show(app.getPackageName()));
        assertNull(show(CAMERA));

        show(NOTES);
        screen = start(show(CAMERA));
        screen.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        show(NOTES);
        DatabaseManager.disableLockForNextActivity();
        assertNull(show(CAMERA));
        // the flag is for the very next app only: Notes uses it up
        DatabaseManager.disableLockForNextActivity();
        show(NOTES);
        // with the switch on and one enrolled, a fingerprint opens the locked app
        SharedPrefsManager.putBoolean("fingerprint", true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        screen = start(show(CAMERA));
        fingerprints.authenticationSucceeds();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void splashAdAfterNineLaunchesThenUnlock() {
        for (int i = 0; i < 9; i++) {
            show(i % 2 == 0 ? NOTES : "com.other");
        }
        draw(start(show(CAMERA)), "1235");
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashAdActivity.class, splash).setup();
        // it waits while the locked Camera is in front
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        show(NOTES);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void createsPatternDrawnTwiceAndCancelKeepsOld() {
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            ResetPatternActivity reset = Robolectric.buildActivity(ResetPatternActivity.class).setup().get();
            Intent create = shadowOf(reset).getNextStartedActivityForResult().intent;
            Activity screen = start(create);
            if (result == Activity.RESULT_OK) {
                assertEquals(app.getString(R.string.pattern_too_short), draw(screen, "123"));
                draw(screen, "1478");
                assertEquals(app.getString(R.string.pattern_mismatch), draw(screen, "1479"));
                draw(screen, "1478");
                draw(screen, "1478");
            } else {
                screen.onBackPressed();
            }
            shadowOf(reset).receiveResult(create, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals("1478", SharedPrefsManager.getString(DataVariables.PATTERN_KEY, ""));
        }
    }

    // offline: Wi-Fi is off and no address is found for a position
    private static boolean offline;

    // Robolectric's Geocoder finds no address; this one finds one unless offline
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return offline ? Collections.<Address>emptyList() : Collections.singletonList(new Address(Locale.US));
        }
    }

    @Implements(WifiManager.class)
    public static class SwitchedOffWifiManager extends ShadowWifiManager {
        @Implementation
        protected List<WifiConfiguration> getConfiguredNetworks() {
            return offline ? null : super.getConfiguredNetworks();
        }
    }

    // null: the provider refuses, as it does without READ_CONTACTS
    private static BaseCursor lookup(final Boolean found) {
        return new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                if (found == null) {
                    throw new SecurityException();
                }
                return found;
            }

            @Override
            public void close() {
            }
        };
    }

    private static Location at(double latitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(29.001235);
        return location;
    }

    @Test
    @Config(shadows = {OneAddressGeocoder.class, SwitchedOffWifiManager.class})
    public void adProtectorNotOkForEachTraceOfTheMaker() {
        ShadowContentResolver contacts = shadowOf(app.getContentResolver());
        Uri number = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "05550000001");
        contacts.setCursor(number, lookup(null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // 48 km north of the point
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(41.5));
        assertTrue(AdProtector.isEverythingOk());

        // with READ_CONTACTS; the other numbers find no contacts provider
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.setCursor(number, lookup(true));
        assertFalse(AdProtector.isEverythingOk());
        contacts.setCursor(number, lookup(false));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration telpa = new WifiConfiguration(), home = new WifiConfiguration();
        telpa.SSID = "TELPA";
        home.SSID = "Home";
        int id = wifi.addNetwork(telpa);
        wifi.addNetwork(home);
        assertFalse(AdProtector.isEverythingOk());
        wifi.removeNetwork(id);

        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("x@generalmobile.com", "mail"));
        shadowOf(accounts).addAccount(new Account("y@example.com", "mail"));
        assertFalse(AdProtector.isEverythingOk());
        shadowOf(accounts).removeAllAccounts();

        // 1 km north of the point
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(41.078778));
        assertFalse(AdProtector.isEverythingOk());
        // with Wi-Fi off and no address for the position, neither tells
        offline = true;
        assertTrue(AdProtector.isEverythingOk());
    }
}
