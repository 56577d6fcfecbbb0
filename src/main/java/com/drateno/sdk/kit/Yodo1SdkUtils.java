/*
 * Reads three string entries from the app manifest's meta-data by fixed key. Each is null when its
 * key is absent.
 */
package com.drateno.sdk.kit;

import android.content.Context;

/**
 * The SDK's type and versions, from the manifest meta-data.
 */
public class Yodo1SdkUtils {

    public static String getSdkType(Context context) {
        return Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKType");
    }

    public static String getSdkVersion(Context context) {
        return Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
    }

    public static String getMasSdkVersion(Context context) {
        return Yodo1CommonUtils.getMetedataStr(context, "Yodo1MasSDKVersion");
    }
}
