package com.drateno.advert.adapter;

import com.drateno.TestSupport;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.example.GameActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.standin.OrderServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the ad adapters in the tests: records what reaches its callbacks, and
 * changes the stand-in server's ad ids.
 */
final class AdRecorder implements Yodo1AdCallback, Yodo1AdInitializeCallback, Yodo1ReloadCallback {
    private static JSONObject shipped;
    private final List<String> log = new ArrayList<>();

    public void onEvent(int event, String code) {
        log.add("event " + event);
    }

    public void onAdError(int error, String msg, String code) {
        log.add("error " + error);
    }

    public void onInitializeSuccess(String code) {
        log.add("init " + code);
    }

    public void onInitializeFailed(int error, int adError, String msg, String code) {
        log.add("init failed " + error);
    }

    public void onReloadSuccess(String code) {
        log.add("loaded");
    }

    public void onReloadFailed(int error, int adError, String msg, String code) {
        log.add("load failed " + error);
    }

    /** What was recorded since the last take, joined by commas. */
    String take() {
        String out = String.join(",", log);
        log.clear();
        return out;
    }

    /** Boots the game and waits until its online config holds the server's ad sections. */
    static GameActivity launch() {
        GameActivity game = TestSupport.launchGame().get();
        awaitConfig();
        return game;
    }

    static void awaitConfig() {
        TestSupport.waitFor("the ad config", () -> {
            for (AdvertType type : AdvertType.values()) {
                String live = OrderServer.onlineConfig().optString(type.name());
                if (!live.equals(Yodo1OnlineConfig.getInstance().getConfigParam(type.name(), ""))) {
                    return false;
                }
            }
            return true;
        }, 10000);
    }

    /** Takes key out of every network's object of the server's ad sections. */
    static void drop(String key) throws Exception {
        JSONObject config = OrderServer.onlineConfig();
        if (shipped == null) {
            shipped = new JSONObject(config.toString());
        }
        for (AdvertType type : AdvertType.values()) {
            JSONArray networks = new JSONArray(config.getString(type.name()));
            for (int i = 0; i < networks.length(); i++) {
                networks.getJSONObject(i).remove(key);
            }
            config.put(type.name(), networks.toString());
        }
    }

    /** Puts back the shipped ad sections. */
    static void restore() throws Exception {
        if (shipped != null) {
            for (AdvertType type : AdvertType.values()) {
                OrderServer.onlineConfig().put(type.name(), shipped.getString(type.name()));
            }
        }
    }
}
