package com.drateno.sdk.kit;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Yodo1KitUtils {

    /**
     * The payment service's foreground notice on the given channel.
     */
    public static Notification getNotification(Context context, String channelId) {
        return new Notification.Builder(context, channelId)
                .setContentTitle(SysUtils.getAppName(context))
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setOngoing(true)
                .build();
    }

    /**
     * One adapter per code of the basic config's sdk_code, created from the class named
     * classPrefix + code; codes with no such class are skipped.
     */
    public static <T> Map<String, T> loadAdapters(String classPrefix, Class<T> type) {
        Map<String, T> adapters = new LinkedHashMap<>();
        for (String code : Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code").split(",")) {
            code = code.trim();
            if (TextUtils.isEmpty(code) || adapters.containsKey(code)) {
                continue;
            }
            try {
                adapters.put(code, type.cast(Class.forName(classPrefix + code).getDeclaredConstructor().newInstance()));
            } catch (ClassNotFoundException e) {
                YLog.d("Yodo1KitUtils, no adapter " + classPrefix + code);
            } catch (Exception e) {
                YLog.e("Yodo1KitUtils, adapter " + classPrefix + code + " can't be created: " + e);
            }
        }
        return adapters;
    }
}
