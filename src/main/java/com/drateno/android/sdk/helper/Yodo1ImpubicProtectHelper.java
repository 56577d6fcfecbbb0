package com.drateno.android.sdk.helper;

import android.content.Context;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * The player's play-time clock: init starts it, pauseGame stops it and adds the time played to
 * the player's total in preferences (key "drateno_played_time_" + player id, milliseconds).
 */
public class Yodo1ImpubicProtectHelper {
    private static final String KEY_PLAYED = "drateno_played_time_";
    private static Yodo1ImpubicProtectHelper instance = null;
    /** When the clock started; 0 while it stands. */
    private long startTime = 0;

    private Yodo1ImpubicProtectHelper() {
    }

    public static Yodo1ImpubicProtectHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ImpubicProtectHelper();
        }
        return instance;
    }

    public void init(String appKey) {
        YLog.d("Yodo1ImpubicProtectHelper, play-time clock started for " + appKey);
        startTime = System.currentTimeMillis();
    }

    public void pauseGame() {
        if (startTime == 0) {
            return;
        }
        long played = System.currentTimeMillis() - startTime;
        startTime = 0;
        Context context = Yodo1Builder.getInstance().getApplication();
        String key = KEY_PLAYED + getPlayerId();
        Yodo1SharedPreferences.put(context, key, Yodo1SharedPreferences.getLong(context, key) + played);
        YLog.d("Yodo1ImpubicProtectHelper, played " + played + " ms, stored under " + key);
    }

    /**
     * The logged-in player's id, else the device id.
     */
    public String getPlayerId() {
        if (Yodo1UserCenter.isLogin()) {
            return Yodo1UserCenter.getUser().getPlayerId();
        }
        return Yodo1GameUtils.getDeviceId(Yodo1Builder.getInstance().getApplication());
    }
}
