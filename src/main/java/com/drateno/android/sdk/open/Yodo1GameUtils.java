package com.drateno.android.sdk.open;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * What a game may ask of the SDK about itself and the device.
 */
public class Yodo1GameUtils {
    private static final String KEY_DEVICE_ID = "drateno_device_id";

    public static String getConfigParameter(String key) {
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue(key);
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * An id made on first use and kept for the life of the install.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Yodo1SharedPreferences.getString(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            Yodo1SharedPreferences.put(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getChannelCode() {
        return Yodo1Builder.getInstance().getChannelCode();
    }

    public static String getVersionName() {
        return SysUtils.getVersionName(Yodo1Builder.getInstance().getApplication());
    }
}
