/*
 * A plain holder that DataBuilder fills and AppsAdapter binds. pkgname is the key the lock store
 * uses, and name is the sort key.
 */
package com.yo.applock.theapplock.apprecycler;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the list shows it.
 */
public class App {
    public String name;
    public String pkgname;
    public Drawable icon;

    public App(String name, String pkgname, Drawable icon) {
        this.name = name;
        this.pkgname = pkgname;
        this.icon = icon;
    }
}
