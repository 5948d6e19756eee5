package com.yo.applock.theapplock;

/**
 * Shared mutable strings. Every reader sees "none" until something assigns them.
 */
public class StaticStats {
    // testing when app launches
    public static String LAST_LAUNCHED = "none";
    // testing when someone unlocks
    public static String LAST_UNLOCKED = "none";
    // testing when someone locks
    public static String LAST_LOCKED = "none";
}
