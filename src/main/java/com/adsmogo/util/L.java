/*
 * Passes info-level messages straight to Android's Log.i under the given tag.
 */
package com.adsmogo.util;

import android.util.Log;

public final class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
