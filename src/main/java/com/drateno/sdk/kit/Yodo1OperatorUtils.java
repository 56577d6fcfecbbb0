/*
 * Maps the SIM's MCC+MNC string to an operator number by exact match against a fixed list of
 * codes.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Yodo1OperatorUtils {

    /**
     * The SIM's operator from its MCC+MNC: 1 China Mobile, 2 China Telecom, 4 China Unicom, else 0.
     */
    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is treated like an unknown SIM. getSimOperator can also
        // return an empty string, which reaches the default case and gives 0.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // The whole string must match; for example "46002" returns 1, while "4600" or "46012"
        // returns 0.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46003":
            case "46005":
            case "46011":
                return 2;
            case "46001":
            case "46006":
            case "46009":
                return 4;
            default:
                return 0;
        }
    }
}
