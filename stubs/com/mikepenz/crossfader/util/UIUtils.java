/*
 * Stand-in for the Crossfader library's UIUtils, which no registry serves: only the member this
 * app calls.
 */
package com.mikepenz.crossfader.util;

import android.content.Context;

public class UIUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
