/*
 * Stand-in for the analytics service's JSON helper.
 */
package com.sensorsdata.analytics.android.minisdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /** The JSON text indented by two spaces; text that isn't JSON comes back as it is. */
    public static String formatJson(String json) {
        try {
            String trimmed = json.trim();
            return trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }
}
