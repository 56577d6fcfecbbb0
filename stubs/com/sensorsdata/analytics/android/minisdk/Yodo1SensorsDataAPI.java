/*
 * Stand-in for the analytics service's mini SDK: it keeps the super properties, ids, profile and
 * tracked events in memory and sends nothing.
 */
package com.sensorsdata.analytics.android.minisdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class Yodo1SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_AND_TRACK
    }

    private static Yodo1SensorsDataAPI instance;
    private final Context context;
    private final String serverUrl;
    private final DebugMode debugMode;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();
    private String loginId;

    /**
     * The debug mode is only kept for its getter; unlike the service's SDK, which checks and logs
     * events in a debug mode, this stub behaves the same in every mode.
     */
    private Yodo1SensorsDataAPI(Context context, String serverUrl, DebugMode debugMode) {
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        this.debugMode = debugMode;
    }

    /** Makes the one instance on the first call; later calls return it unchanged. */
    public static synchronized Yodo1SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new Yodo1SensorsDataAPI(context, serverUrl, debugMode);
        }
        return instance;
    }

    /** The instance, null before sharedInstance(context, url, mode). */
    public static Yodo1SensorsDataAPI sharedInstance() {
        return instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public DebugMode getDebugMode() {
        return debugMode;
    }

    public synchronized void registerSuperProperties(JSONObject properties) throws JSONException {
        merge(properties, superProperties);
    }

    public synchronized JSONObject getSuperProperties() {
        return superProperties;
    }

    /** Keeps the event with its properties merged over the super properties. */
    public synchronized void track(String eventName, JSONObject properties) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject merged = new JSONObject();
        merge(superProperties, merged);
        merge(properties, merged);
        event.put("event", eventName);
        event.put("properties", merged);
        events.add(event);
    }

    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }

    public String getLoginId() {
        return loginId;
    }

    /** A random id made once and kept in the app's preferences. */
    public synchronized String getAnonymousId() {
        SharedPreferences prefs = context.getSharedPreferences("sensors_minisdk", Context.MODE_PRIVATE);
        String id = prefs.getString("anonymous_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("anonymous_id", id).commit();
        }
        return id;
    }

    public synchronized void profileSet(JSONObject properties) throws JSONException {
        merge(properties, profile);
    }

    public synchronized JSONObject getProfile() {
        return profile;
    }

    private static void merge(JSONObject from, JSONObject into) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
