/*
 * Reads the device's IMEI. It checks the permission first and picks the telephony call by API
 * level, so a caller always gets a string and never null or an exception.
 */
package com.drateno.sdk.base.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Yodo1BaseUtils {

    /**
     * The phone's IMEI, "" without the phone-state permission, a phone or an answer.
     */
    public static String getIMEI(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // A missing TelephonyManager (NullPointerException) or a SecurityException ends in the
        // catch below and also gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 (O); earlier releases only offer getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
