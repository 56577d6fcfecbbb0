// Stand-in for the gdt ad network SDK's class SDKStatus: the version of this stand-in.
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getIntegrationSDKVersion() {
        return "1.0-standin";
    }
}
