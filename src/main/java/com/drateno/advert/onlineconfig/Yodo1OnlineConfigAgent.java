package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad ids of the online config: each ad type's key holds a JSON array with one object
 * per network, {"code": network code, id key: id, ...}.
 */
public class Yodo1OnlineConfigAgent {

    public enum AdvertType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd, Platform_SplashAd
    }

    /**
     * The value under key in the object of network channelCode, "" when absent.
     */
    public static String getKeyConfigParam(AdvertType type, String channelCode, String key) {
        String config = Yodo1OnlineConfig.getInstance().getConfigParam(type.name(), "");
        try {
            JSONArray networks = new JSONArray(config);
            for (int i = 0; i < networks.length(); i++) {
                JSONObject network = networks.getJSONObject(i);
                if (channelCode.equals(network.optString("code"))) {
                    return network.optString(key, "");
                }
            }
        } catch (JSONException e) {
            YLog.w("[Yodo1OnlineConfigAgent] no ad config for " + type.name() + ": " + e.getMessage());
        }
        return "";
    }
}
