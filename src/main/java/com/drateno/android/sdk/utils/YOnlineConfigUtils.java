package com.drateno.android.sdk.utils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

/**
 * The account and pay switches of the online config. An absent switch is off; an absent or bad
 * max price is Double.MAX_VALUE (no price reaches it), and -1 means every price.
 */
public class YOnlineConfigUtils {

    private static boolean isOn(String key) {
        return "true".equals(Yodo1OnlineConfig.getInstance().getConfigParam(key, "false"));
    }

    private static double price(String key) {
        try {
            return Double.parseDouble(Yodo1OnlineConfig.getInstance().getConfigParam(key, ""));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public static boolean isTrunOnNameVerified() {
        return isOn("Drateno_NameVerified");
    }

    public static boolean isTrunOnRealNameVerified() {
        return isOn("Drateno_RealNameVerified");
    }

    public static double maxPriceforNameVerified() {
        return price("Drateno_RealNameMaxPrice");
    }

    public static double maxPriceForGuestConvert() {
        return price("Drateno_GuestConvertMaxPrice");
    }

    public static boolean isForceTrunOnGuestConvert() {
        return isOn("Drateno_GuestConvertForce");
    }
}
