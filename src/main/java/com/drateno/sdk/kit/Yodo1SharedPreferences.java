/*
 * Wraps one private SharedPreferences file with typed getters and setters. The getters supply
 * defaults ("", false, 0), so an absent key reads the same as a stored default.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file.
 */
public class Yodo1SharedPreferences {
    private static final String NAME = "drateno_sdk";

    private static SharedPreferences get(Context context) {
        // Fetched by name on each call. MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    /**
     * commit writes synchronously and blocks the calling thread until the value is on disk. Each
     * put opens its own editor, so no batching happens.
     */
    public static void put(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static void put(Context context, String key, long value) {
        get(context).edit().putLong(key, value).commit();
    }
}
