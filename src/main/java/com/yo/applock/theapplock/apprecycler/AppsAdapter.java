/*
 * Binds DataBuilder's App list into rows and keeps each row's switch in step with DatabaseManager.
 * Lock state is read from the store on every bind, not kept in App. A click writes straight back
 * through lockApp or unlockApp, which also broadcast the change.
 */
package com.yo.applock.theapplock.apprecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yo.applock.theapplock.R;
import com.yo.applock.theapplock.data.DatabaseManager;

import java.util.List;

/**
 * Rows of icon, name and a lock switch; tapping a row or its switch locks or unlocks the app.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
    private List<App> apps;
    private Context context;

    public AppsAdapter(List<App> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        final App app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.name);
        // State is re-read from the prefs on each bind, so a recycled row never shows the previous
        // app's switch position.
        holder.lock.setChecked(DatabaseManager.isAppLocked(app.pkgname));
        // Each bind replaces the listener, so a recycled holder always acts on the app it
        // currently shows.
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the switch has toggled, so isChecked is already
                // the new state. For example, tapping an unchecked switch arrives here checked and
                // locks the app.
                if (holder.lock.isChecked()) {
                    DatabaseManager.lockApp(app.pkgname);
                } else {
                    DatabaseManager.unlockApp(app.pkgname);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row goes through the switch's own click, which toggles it and runs
                // the listener above. Both paths end in the same store call.
                holder.lock.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        SwitchCompat lock;

        AppViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.app_icon);
            name = v.findViewById(R.id.app_name);
            lock = v.findViewById(R.id.app_lock);
        }
    }
}
