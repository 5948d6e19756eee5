package com.yo.applock.theapplock.engine.preventuninstall;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that PreventUninstallManager activates so the app can't be uninstalled.
 */
public class DeviceAdminHelper extends DeviceAdminReceiver {
}
