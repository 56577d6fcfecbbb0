/*
 * Tells whether a string holds a JSON object or array by reading only its first value with
 * JSONTokener; numbers, quoted strings and literals give false.
 */
package com.drateno.android.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegexUtils {

    /**
     * True when str is a JSON object or array.
     */
    public static boolean isJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Object value = new JSONTokener(str).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
