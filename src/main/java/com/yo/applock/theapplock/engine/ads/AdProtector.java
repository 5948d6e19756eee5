package com.yo.applock.theapplock.engine.ads;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.util.Log;

import com.yo.applock.theapplock.AppContextHelper;
import com.yo.applock.theapplock.permissionhelper.PermissionManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AdProtector
{
    private static String[] gmDevices = new String[]{"Discovery Air", "GM Discovery II", "GM Discovery II+", "GM Discovery Mini", "Discovery Quadro", "General Mobile 4G", "Discovery", "GENERAL MOBILE", "GM", "gm", "GENERAL_MOBILE", "GENERAL", "General", "general", "Discovery Elite", "discovery"};

    private static Double[] latLong = new Double[]{0.00, 0.00};

    public static  boolean isEverythingOk()
    {

        boolean location = checkLocation();
        boolean contacts = checkContacts();
        boolean wifi = checkWifi();
        boolean accounts = checkAccounts();
        Log.w("AdProtector", "location:" + location
                + "contacts:" + contacts
                + "wifi:" + wifi
                +"accounts"+accounts);
        return location
                && contacts
                && wifi
                && accounts;
    }
    private static boolean checkAccounts()
    {
        boolean ok=true;
        try{
            Account[] accounts = AccountManager.get(AppContextHelper.APP_CONTEXT).getAccounts();
            for (Account account: accounts)
            {
                String mail = account.name;
                // one match is enough, a later account doesn't clear it
                if(mail.contains("generalmobile")||mail.contains("telpa"))
                {
                    ok=false;
                }
                Log.w("AdProtector", "mail: " + account.name);
            }
        }catch(Exception e){
            Log.i( "Exception" , "Exception:" + e );
            ok=true;
        }

        return ok;
    }
    private static boolean checkWifi()
    {
        boolean ok = true;

        WifiManager manager = (WifiManager) AppContextHelper.APP_CONTEXT.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> networks = manager.getConfiguredNetworks();
        if (networks == null) // Wi-Fi is off
            return ok;
        for (WifiConfiguration network : networks)
        {
            String ssid = network.SSID;
            Log.w("AdProtector", "wifi: " + ssid);
            if(ssid.contains("TELPA")||ssid.contains("telpa")||ssid.contains("Telpa")
                    ||ssid.contains("GM")||ssid.contains("gm")||ssid.contains("Gm")
                    ||ssid.contains("general")||ssid.contains("GENERAL")||ssid.contains("General"))
                ok=false; // one match is enough, a later network doesn't clear it
        }
        return ok;
    }

    private static boolean checkContacts()
    {
        if (PermissionManager.isReadContactsPermissionGiven(AppContextHelper.APP_CONTEXT) && (
                contactExists("05550000001") ||
                contactExists("+905550000001") ||
                contactExists("0001") ||
                contactExists("+905550000002") ||
                contactExists("05550000002") ||
                contactExists("0002") ||
                contactExists("+905550000003") ||
                contactExists("05550000003") ||
                contactExists("0003") ||
                contactExists("+905550000004") ||
                contactExists("05550000004") ||
                contactExists("0004") ||
                contactExists("+905550000005") ||
                contactExists("05550000005") ||
                contactExists("0005"))
                )
        {
            return false;
        }
        return true;
    }

    private static boolean checkLocation()
    {
        boolean ok = true;

        if (PermissionManager.isGetLocationPermissionGiven(AppContextHelper.APP_CONTEXT))
        {
            latLong = getLocation();
            if (latLong[0] == 0 && latLong[1] == 0)
            {
                //we cant know our loc, so return.
                return true;
            }
            Location loc1 = new Location("");
            loc1.setLatitude(41.069785);
            loc1.setLongitude(29.001235);

            Location loc2 = new Location("");
            loc2.setLatitude(latLong[0]);
            loc2.setLongitude(latLong[1]);

            float distanceInMeters = loc1.distanceTo(loc2);
            Log.w("AdProtector", "loc user: " + loc2.toString() + " distance " + distanceInMeters);

            // within 2200 m of that point is not ok
            if (distanceInMeters <= 2200)
            {
                ok = false;
            }
            else
            {
                ok = true;
            }
        }

        return ok;
    }
    private static Double[] getLocation()
    {

        AppLocationService appLocationService = new AppLocationService(
                AppContextHelper.APP_CONTEXT);

        Location networkLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

        if (networkLocation != null)
        {
            try
            {
                Geocoder geocoder = new Geocoder(
                        AppContextHelper.APP_CONTEXT,
                        Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(networkLocation.getLatitude(), networkLocation.getLongitude(), 1);
                addresses.get(0).getAddressLine(0);
                addresses.get(0).getAddressLine(1);
                addresses.get(0).getAddressLine(2);
                return new Double[]{networkLocation.getLatitude(), networkLocation.getLongitude()};
            }
            catch (IOException | IndexOutOfBoundsException e) // no address found
            {
                e.printStackTrace();
            }


        }
        return new Double[]{0.0, 0.0};
    }
    private static boolean contactExists(String number)
    {

        Cursor cur = AppContextHelper.APP_CONTEXT.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME},
                null,
                null,
                null);
        try
        {
            if (cur != null && cur.moveToFirst())
            {
                return true;
            }
        }
        finally
        {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    public static boolean isDeviceGeneralMobile()
    {

        boolean isgm = false;
        for (String key : gmDevices)
        {
            isgm = deviceName().contains(key);
            if (isgm)
            {
                Log.w("IsGeneralMobile", key + " detected!");
                return isgm;
            }
        }
        if (!isgm)
            Log.w("IsGeneralMobile", " no it isnt");


        Log.w("IsGeneralMobile", android.os.Build.MODEL);
        return isgm;
    }

    private static String deviceName()
    {
        return android.os.Build.MODEL;

    }

}
