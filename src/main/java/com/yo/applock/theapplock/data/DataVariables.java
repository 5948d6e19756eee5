/*
 * Holds the preference key under which the pattern string lives. LockPatternActivity compares
 * drawings against that key.
 */
package com.yo.applock.theapplock.data;

/**
 * Keys of the default SharedPreferences that several classes share.
 */
public class DataVariables {
    public static final String PATTERN_KEY = "pattern";
}
