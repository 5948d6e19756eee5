/*
 * Runs the app's main screen: a full navigation drawer and a collapsed mini drawer joined by a
 * crossfader, next to one content container whose fragment the drawer swaps. onCreate first asks
 * for the manifest permissions, then builds the drawers, then adds the app-list fragment on a
 * fresh start only, and then prepares an interstitial ad. Each drawer click replaces the fragment,
 * records a tab code and counts toward an ad shown on every fifth click. onResume starts the
 * foreground monitor service and, after the rate tab, swaps in the personalize fragment once
 * rating is complete. Back press either finishes or opens an exit dialog, depending on a stored
 * rating flag.
 */
package com.yo.applock.theapplock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.crossfader.util.UIUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;
import com.yo.applock.theapplock.engine.lock.ForegroundMonitor;
import com.yo.applock.theapplock.fragments.AboutFragment;
import com.yo.applock.theapplock.fragments.AppListFragment;
import com.yo.applock.theapplock.fragments.ExtraSecurityFragment;
import com.yo.applock.theapplock.fragments.PersonalizeFragment;
import com.yo.applock.theapplock.fragments.RateToUnlockFragment;
import com.yo.applock.theapplock.fragments.SettingsFragment;
import com.yo.applock.theapplock.permissionhelper.PermissionManager;
import com.yo.applock.theapplock.utils.CrossfadeWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept from onCreate so that setFragments and the drawer and crossfader builders can tell a
     * fresh start (null) from a recreation.
     */
    private Bundle savedInstanceState;

    //save our header or result
    private AccountHeader headerResult = null;
    /**
     * Built after the main drawer, whose click listener forwards every click here, so this field
     * is set by the time any click can arrive.
     */
    private MiniDrawer miniResult = null;
    private Drawer result = null;

    private Crossfader crossFader;
    /**
     * Assigned in setFragments, which runs after the drawer is built; the click listener and
     * onResume read it only later, so the order is safe.
     */
    private FragmentManager fragmentManager;


    //Activity
    private Activity activity;

    /**
     * One request code shared by the permission request and onRequestPermissionsResult, which
     * matches replies against it.
     */
    private static final int REQ_CODE_GET_ACCOUNTS = 22;

    /**
     * Set by the drawer click handler. onResume swaps in PersonalizeFragment when this is 5, the
     * Rate tab.
     */
    private int currentTab = 0;

    /**
     * Reloaded after every close, so the next fifth click has a fresh ad to show.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Counts drawer clicks since this activity was created, and showInterstitial shows an ad only
     * at multiples of five.
     */
    private int countAds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        activity = this;
        setContentView(R.layout.activity_main);
        // Permissions are requested before the drawer and fragments are set up, so the system
        // dialog appears while the screen is built.
        setHelpers();
        setNavigationDrawer();

        // set the fragments
        setFragments();

        // initialize the interstitial ads
        initInterstitialAd();

    }

    private void initInterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from string resources, so it can change without touching this code.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Starts the next load as soon as an ad is closed, so a later fifth click can find
                // one ready.
                requestNewInterstitial();
            }
        });

        // First load at startup, so an ad has time to arrive before the fifth click.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Show the ad and disable for 5 times of tab
        countAds = countAds + 1;
        // Example: clicks 1 to 4 show nothing; click 5 shows an ad if one is loaded, and if not,
        // the next chance is click 10.
        if (countAds % 5 == 0)
        {
            // Skips showing while a load is still pending or has failed.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    //===============HELPERS========================================================================
    private void requestReqPermissions() {
        // Asks for every permission the manifest declares, all under one request code.
        PermissionManager.requestAllManifestPermissions(activity, REQ_CODE_GET_ACCOUNTS);
    }

    private void setFragments() {
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the previous fragment itself, so adding here
        // again would stack a second AppListFragment.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_content, new AppListFragment())
                    .commit();
        }
    }

    private void setHelpers() {
        requestReqPermissions();
    }

    private void setNavigationDrawer() {
        //Getting toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Builds the full drawer with five items, identifiers 1 to 5, and restores its state from
        // the saved bundle when one exists.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withInnerShadow(true)
                .withTranslucentStatusBar(false)
                .withSelectedItem(1)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.title_lock_apps).withIcon(FontAwesome.Icon.faw_lock).withIdentifier(1)
                                .withSelectedIconColor(ContextCompat.getColor(this, R.color.accent))
                                .withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_extra_security).withIcon(FontAwesome.Icon.faw_user_secret).withIdentifier(2)
                                .withSelectedIconColor(ContextCompat.getColor(this, R.color.accent))
                                .withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_settings).withIcon(FontAwesome.Icon.faw_cog).withIdentifier(3)
                                .withSelectedIconColor(ContextCompat.getColor(this, R.color.accent))
                                .withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_rate).withIcon(FontAwesome.Icon.faw_thumbs_o_up).withIdentifier(4)
                                .withSelectedIconColor(ContextCompat.getColor(this, R.color.accent))
                                .withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_about).withIcon(FontAwesome.Icon.faw_info).withIdentifier(5)
                                .withSelectedIconColor(ContextCompat.getColor(this, R.color.accent))
                                .withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Only items with a name are handled, and the switch goes by list position
                        // (0-based), so reordering the items changes which fragment opens.
                        if (drawerItem instanceof Nameable) {
                            // The tab codes stored do not equal the positions: extra security 2,
                            // settings 3, rate 5, about 4; onResume looks only for 5.
                            switch (position) {
                                case 0:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content, new AppListFragment()).commit();
                                    currentTab = 0;
                                    showInterstitial();
                                    break;
                                case 1:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content, new ExtraSecurityFragment()).commit();
                                    currentTab = 2;
                                    showInterstitial();
                                    break;
                                case 2:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content, new SettingsFragment()).commit();
                                    currentTab = 3;
                                    showInterstitial();
                                    break;
                                case 3:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content, new RateToUnlockFragment()).commit();
                                    // Code 5 marks the rate tab, which onResume uses to decide on
                                    // the personalize swap.
                                    currentTab = 5;
                                    showInterstitial();
                                    break;
                                case 4:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content, new AboutFragment()).commit();
                                    currentTab = 4;
                                    showInterstitial();
                                    break;
                            }
                        }
                        // Passes every click on to the mini drawer and hands its result back to
                        // the drawer, so both drawers reflect the same selection.
                        return miniResult.onItemClick(drawerItem);
                    }
                })
                .withSavedInstance(savedInstanceState)
                .buildView();

        // The mini drawer is built from the full drawer and so shows the same items in collapsed
        // form.
        miniResult = new MiniDrawer().withDrawer(result).withInnerShadow(true).withAccountHeader(headerResult);

        //get the width in pixels for the iconView-container from the MiniResult (72dp)
        int miniDrawerWidth = (int) UIUtils.convertDpToPixel(72, this);

        //create the Crossfader
        crossFader = new Crossfader<>()
                .withContent(findViewById(R.id.fragment_content))
                        //pass in the view which the crossfader is above. If left or right the first tab is shown. If main content the second tab is shown
                .withFirst(result.getSlider(), (int) UIUtils.convertDpToPixel(300, this))
                .withSecond(miniResult.build(this), miniDrawerWidth)
                .withSavedInstance(savedInstanceState)
                .build();

        //define a crossfade listener for the result drawer
        miniResult.withCrossFader(new CrossfadeWrapper(crossFader));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        outState = result.saveInstanceState(outState);
        outState = crossFader.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start ForegroundMonitor if not already running
        startService(new Intent(MainActivity.this, ForegroundMonitor.class));

        //if all rates is done and this is not already there we switch over
        if (currentTab == 5 && DatabaseManager.getRateToUnlockCompleted())
            fragmentManager.beginTransaction().replace(R.id.fragment_content, new PersonalizeFragment()).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_GET_ACCOUNTS:
                // Checks only the first result; an empty array (request cancelled) or a denial
                // both lead to asking again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, nothing more to do
                } else {
                    // permission was not granted, so we keep asking
                    PermissionManager.requestAllManifestPermissions(activity, REQ_CODE_GET_ACCOUNTS);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the boolean "rate" flag, which defaults to false, so until it is written, back
        // press always goes to the dialog branch.
        SharedPreferences prefs = getSharedPreferences("abc", Context.MODE_MULTI_PROCESS);
        boolean show = prefs.getBoolean("rate", false);

        // if rating already done then exit as usual
        if (show)
            finish();
        else {
            // check SDK versions and make alert dialog accordingly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ExitDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
            } else {
                new ExitDialog(this, 0);
            }
        }

    }
}
