/*
 * Forwards each message to android.util.Log at the matching level with one shared tag, so a single
 * logcat filter on that tag captures all SDK output.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class YLog {
    private static final String TAG = "[Drateno]";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
