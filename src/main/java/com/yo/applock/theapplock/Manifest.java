/*
 * Declares the name of the app's custom C2D_MESSAGE permission as a constant string.
 */
package com.yo.applock.theapplock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.yo.applock.theapplock.permission.C2D_MESSAGE";
    }
}
