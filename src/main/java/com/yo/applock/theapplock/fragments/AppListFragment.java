/*
 * Shows installed apps in a list with an all/locked tab bar and a search box. onCreateView binds
 * the views and starts a background task that builds the app list; when it finishes, the list is
 * shown, a receiver for APP_LOCKED and APP_UNLOCKED broadcasts is registered to keep the
 * locked-count label current, and the options menu with search is enabled. Each search or tab
 * switch builds a fresh AppsAdapter over a filtered copy of the shared apps list, while currentTab
 * records the selected tab.
 */
package com.yo.applock.theapplock.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.apprecycler.App;
import com.yo.applock.theapplock.apprecycler.AppsAdapter;
import com.yo.applock.theapplock.data.DataBuilder;
import com.yo.applock.theapplock.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView appListRecycler;
    private AppsAdapter appsAdapter;
    /**
     * Full app list filled by LoadAppsAsync on a background thread; it is null until that task
     * finishes, and the filters read it without changing it.
     */
    private List<App> apps;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private RelativeLayout filterTabAllApps;
    private RelativeLayout filterTabLockedApps;
    private TextView filterTabAllAppsText;
    private TextView filterTabLockedAppsText;
    private CircleProgressBar appLoadingProgressBar;
    private View v;
    private LinearLayout filterTab;
    /**
     * 0 for the all-apps tab, 1 for the locked-apps tab.
     */
    private int currentTab = 0;
    private int lockedAppCount = 0;
    private BroadcastReceiver lockChangedReceiver;
    private LoadAppsAsync loadAppsTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_applist, container, false);
        this.v = v;

        initViews();
        setFilterTabActions();

        loadAppsTask = new LoadAppsAsync();
        // The task starts after initViews because onPreExecute hides the views that initViews
        // looks up.
        loadAppsTask.execute();

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_apps));
        // Opening search switches to the all-apps tab, matching onQueryTextChange, which filters
        // the full list whatever tab was selected.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabAllApps();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView; filtering already happens as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The search menu is only created after loading finishes (setHasOptionsMenu in
        // onPostExecute), so apps is set by the time a query arrives.
        final List<App> filteredModelList = filter(apps, query);
        appListRecycler.scrollToPosition(0);
        appsAdapter = new AppsAdapter(filteredModelList, getActivity());
        appListRecycler.setAdapter(appsAdapter);
        return true;
    }

    private List<App> filter(List<App> models, String query) {
        // Case-insensitive substring match on the app name: query "MA" keeps "Maps" and "Gmail";
        // an empty query keeps every app, which is how the all-apps tab clears a filter.
        query = query.toLowerCase();

        final List<App> filteredModelList = new ArrayList<>();
        for (App model : models) {
            final String text = model.name.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private List<App> lockFilter(List<App> models) {
        final List<App> filteredModelList = new ArrayList<>();
        for (App model : models) {
            // Lock state is read from DatabaseManager at call time, so the locked tab reflects
            // locks changed since loading.
            if (DatabaseManager.isAppLocked(model.pkgname)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void setFilterTabActions() {
        filterTabAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabAllApps();
            }
        });
        filterTabLockedApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabLockedApps();
            }
        });
    }

    private void switchTabAllApps() {
        currentTab = 0;
        // #202020 marks the selected tab and #FF262626 the other; the labels use the accent color
        // and grey the same way.
        filterTabAllApps.setBackgroundColor(Color.parseColor("#202020"));
        filterTabLockedApps.setBackgroundColor(Color.parseColor("#FF262626"));
        filterTabAllAppsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
        filterTabLockedAppsText.setTextColor(Color.parseColor("#A0A0A0"));
        // clear filter
        List<App> list = filter(apps, "");
        appsAdapter.notifyDataSetChanged();
        appsAdapter = new AppsAdapter(list, getActivity());
        appListRecycler.setAdapter(appsAdapter);
    }

    private void switchTabLockedApps() {
        currentTab = 1;
        // Search is collapsed before the locked subset is shown, so no query text stays visible
        // over a list it does not filter.
        MenuItemCompat.collapseActionView(searchMenuItem);
        searchView.setIconified(true);
        MenuItemCompat.collapseActionView(searchMenuItem);
        searchView.setIconified(true);
        filterTabLockedApps.setBackgroundColor(Color.parseColor("#202020"));
        filterTabAllApps.setBackgroundColor(Color.parseColor("#FF262626"));
        filterTabLockedAppsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
        filterTabAllAppsText.setTextColor(Color.parseColor("#A0A0A0"));
        // show locked apps
        appsAdapter = new AppsAdapter(lockFilter(apps), getActivity());
        appListRecycler.setAdapter(appsAdapter);
    }

    private void initViews() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Looks views up in v, the root inflated in onCreateView; onResume calls this again,
        // re-binding the same fields.
        appListRecycler = v.findViewById(R.id.app_recyclerview);
        appListRecycler.setLayoutManager(llm);
        appLoadingProgressBar = v.findViewById(R.id.AppLoadingProgressBar);
        appLoadingProgressBar.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.accent));
        filterTabAllApps = v.findViewById(R.id.filter_tab_allapps);
        filterTabLockedApps = v.findViewById(R.id.filter_tab_lockedapps);
        filterTabAllAppsText = v.findViewById(R.id.filter_tab_allapps_text);
        filterTabLockedAppsText = v.findViewById(R.id.filter_tab_lockedapps_text);
        filterTab = v.findViewById(R.id.filter_tab);
    }

    public void updateLockedAppCount() {
        lockedAppCount = DatabaseManager.getLockedAppCount();
        // isAdded guards the resource lookup, since a lock broadcast can arrive after the fragment
        // has been detached.
        if(isAdded()) {
            filterTabLockedAppsText.setText(getResources().getText(R.string.locked_apps) + " (" + lockedAppCount + ")");
        }
    }

    private void registerAppLockedBroadcast() {
        // These action strings must match those broadcast when an app is locked or unlocked; each
        // one only refreshes the count label, not the list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_LOCKED");
        filter.addAction("APP_UNLOCKED");
        lockChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateLockedAppCount();
                Log.d("receive", "receive");
            }
        };
        try {
            getActivity().registerReceiver(lockChangedReceiver, filter);
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from running against a destroyed fragment; the catch
        // below also covers a receiver that was never registered because loading did not finish.
        loadAppsTask.cancel(true);
        try {
            getActivity().unregisterReceiver(lockChangedReceiver);
        } catch (Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    /**
     * Loads app data off the main thread: onPreExecute shows only the progress bar, doInBackground
     * fills apps, and onPostExecute restores the list and tab bar and wires the adapter, receiver
     * and menu.
     */
    class LoadAppsAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            appListRecycler.setVisibility(View.GONE);
            filterTab.setVisibility(View.GONE);
            appLoadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; apps is read on the main thread only in onPostExecute and
            // later, which AsyncTask runs after this returns.
            apps = new DataBuilder(getActivity()).getAppData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            appListRecycler.setVisibility(View.VISIBLE);
            filterTab.setVisibility(View.VISIBLE);
            appLoadingProgressBar.setVisibility(View.GONE);
            appsAdapter = new AppsAdapter(apps, getActivity());
            appListRecycler.setAdapter(appsAdapter);
            // The receiver is registered only once loading succeeds, then the count is read once
            // so the label is correct before any broadcast arrives.
            registerAppLockedBroadcast();
            updateLockedAppCount();
            setHasOptionsMenu(true);
        }
    }
}
