/*
 * Robolectric tests that drive the app's broadcast receivers as the system would, then check
 * stored lock state, reply broadcasts, toasts and started activities. Every intent goes through
 * send, which finds the receiver from the manifest's filters, runs its onReceive at once on the
 * test thread and returns the activity it started, or null. install registers a fake package with
 * the shadow package manager so that a receiver can read its label. The cases are: a lock request
 * before a PIN exists, a launcher asking for locked apps, locking then unlocking by PIN, and
 * new-install prompts.
 */
package com.yo.applock.theapplock.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.activities.StartUpActivity;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.data.SharedPrefsManager;
import com.yo.applock.theapplock.engine.api.UnlockAppDialogActivity;
import com.yo.applock.theapplock.engine.newappnotify.NewAppInstalledDialogActivity;
import com.yo.applock.theapplock.locksystem.pin.PinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void beforeSetupLauncherRequestOpensStartUp() throws Exception {
        // No PIN is stored in this test, so the receiver opens StartUpActivity instead of locking,
        // and the app stays unlocked.
        Intent started = send(new Intent("launcher.request.lock").putExtra("lockthisapp", "x.cam"));
        assertEquals(StartUpActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(DatabaseManager.isAppLocked("x.cam"));
    }

    @Test
    public void launcherGetsLockedAppsLocksAndUnlocksWithPin() throws Exception {
        DatabaseManager.setPIN("1234");
        install("x.cam", "Camera");
        DatabaseManager.lockApp("x.notes");
        send(new Intent("launcher.request"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The reply is the last broadcast sent; only x.notes, locked directly, is listed, since
        // x.cam is merely installed.
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("lockedapps.request", answer.getAction());
        assertArrayEquals(new String[]{"x.notes"}, answer.getStringArrayExtra("lockedapps"));

        Intent lock = new Intent("launcher.request.lock").putExtra("lockthisapp", "x.cam");
        // Locking an unlocked app starts nothing; it stores the lock and toasts the label that
        // install gave.
        assertNull(send(lock));
        assertTrue(DatabaseManager.isAppLocked("x.cam"));
        assertEquals("Camera is locked", ShadowToast.getTextOfLatestToast());

        // The same request for an app already locked starts UnlockAppDialogActivity, which is
        // built from that intent and set up to its resumed state.
        Activity dialog = Robolectric.buildActivity(UnlockAppDialogActivity.class, send(lock)).setup().get();
        PinView pin = dialog.findViewById(R.id.unlock_app_pinview);
        pin.setText("4321");
        dialog.findViewById(R.id.unlock_app_button).performClick();
        // A wrong PIN only toasts; the lock stays and the dialog stays open.
        assertEquals(dialog.getString(R.string.does_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(DatabaseManager.isAppLocked("x.cam"));
        assertFalse(dialog.isFinishing());
        // The stored PIN unlocks the app and finishes the dialog.
        pin.setText("1234");
        dialog.findViewById(R.id.unlock_app_button).performClick();
        assertFalse(DatabaseManager.isAppLocked("x.cam"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void newInstallOffersLockUnlessUpdateOrSettingOff() throws Exception {
        install("x.new", "New");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.new"));
        // A replacing add is an update, so no prompt starts; the copy keeps EXTRA_REPLACING off
        // the later sends of added.
        assertNull(send(new Intent(added).putExtra(Intent.EXTRA_REPLACING, true)));
        // With new_app_notify off nothing starts either; it is set back on before the prompt is
        // expected.
        SharedPrefsManager.putBoolean("new_app_notify", false);
        assertNull(send(added));
        SharedPrefsManager.putBoolean("new_app_notify", true);
        Activity prompt = Robolectric.buildActivity(NewAppInstalledDialogActivity.class, send(added)).setup().get();
        prompt.findViewById(R.id.new_app_lock_button).performClick();
        assertTrue(DatabaseManager.isAppLocked("x.new"));
        assertTrue(prompt.isFinishing());
    }

    /** Delivers the intent as the system does: to the receiver the manifest's filter names. */
    private Intent send(Intent intent) throws Exception {
        // The first matching receiver is taken; with none, get(0) throws and the test fails. The
        // class needs a public no-argument constructor.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // loadLabel returns nonLocalizedLabel when it is set, which is where the Camera in the
        // toast comes from.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
