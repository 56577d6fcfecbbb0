/*
 * Works as a singleton that starts one config request per init and serves values from memory,
 * falling back to the copy kept in preferences. The listener object doubles as a token: a callback
 * acts only while it is still the one stored in pending, so a newer init or onDestroy makes an
 * older answer do nothing. Only an answer with error_code 0 and a data object replaces config,
 * stores it and broadcasts; any other answer keeps the previous copy.
 */
package com.drateno.onlineconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;

/**
 * The game's online config: a JSON object of string values fetched from the order server at
 * init. The last good copy is kept in preferences; each fresh copy is broadcast to the app's own
 * package with ACTION_CONFIG_UPDATED.
 */
public class Yodo1OnlineConfig {
    public static final String ACTION_CONFIG_UPDATED = "com.drateno.onlineconfig.UPDATED";
    private static final String PREF_KEY = "drateno_online_config";
    private static Yodo1OnlineConfig instance;

    private Context context;
    /**
     * Null until a fetch succeeds or getConfigParam loads the kept copy.
     */
    private JSONObject config;
    // The listener of the fetch under way; onDestroy drops it so its answer is ignored.
    private HttpListener<String> pending;

    private Yodo1OnlineConfig() {
    }

    public static Yodo1OnlineConfig getInstance() {
        if (instance == null) {
            instance = new Yodo1OnlineConfig();
        }
        return instance;
    }

    public void init(Activity activity, String appKey) {
        context = activity.getApplicationContext();
        // The sign is the MD5 of the text drateno followed by the app key; for key abc it is the
        // MD5 of dratenoabc.
        String url = Yodo1OPSBuilder.getInstance().getOnlineConfig() + "?game_appkey=" + appKey
                + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + appKey);
        pending = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (pending != this) {
                    return;
                }
                // Cleared before parsing, so a bad answer still ends this fetch and a later
                // onFailed for it is ignored.
                pending = null;
                try {
                    JSONObject answer = new JSONObject(response.get());
                    if (answer.optInt("error_code", -1) != 0) {
                        YLog.w("Yodo1OnlineConfig, refused: " + answer.optString("error_msg"));
                        return;
                    }
                    // getJSONObject throws when data is missing or is not an object. That lands in
                    // the catch and leaves the previous config in place.
                    config = answer.getJSONObject("data");
                } catch (Exception e) {
                    YLog.e("Yodo1OnlineConfig, bad answer: " + e.getMessage());
                    return;
                }
                Yodo1SharedPreferences.put(context, PREF_KEY, config.toString());
                // setPackage limits the broadcast to receivers in this app's own package.
                context.sendBroadcast(new Intent(ACTION_CONFIG_UPDATED).setPackage(context.getPackageName()));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (pending == this) {
                    pending = null;
                    YLog.w("Yodo1OnlineConfig, fetch failed, the kept copy stays: " + response.getException());
                }
            }
        };
        Yodo1HttpManage.getInstance().connect(0, NoHttp.createStringRequest(url), pending, false);
    }

    /**
     * The value under key, or defaultValue when the config has no such key.
     */
    public String getConfigParam(String key, String defaultValue) {
        // The kept copy is read lazily, only when nothing is in memory and init has supplied a
        // context. Before init, every key returns its default. A bad kept copy leaves config null,
        // so it is read again on the next call.
        if (config == null && context != null) {
            String kept = Yodo1SharedPreferences.getString(context, PREF_KEY);
            if (!TextUtils.isEmpty(kept)) {
                try {
                    config = new JSONObject(kept);
                } catch (Exception e) {
                    YLog.e("Yodo1OnlineConfig, the kept copy is bad: " + e.getMessage());
                }
            }
        }
        // optString turns a number or boolean value into its text; a stored 3 comes back as "3".
        return config == null ? defaultValue : config.optString(key, defaultValue);
    }

    public void onDestroy() {
        // Dropping the token makes an answer still in flight return at once, without touching
        // config, preferences or the broadcast.
        pending = null;
    }
}
