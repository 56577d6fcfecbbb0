package com.drateno.advert;

/**
 * The answer to an ad load; errorCode 6 means the network found no ad (adErrorCode is its code).
 */
public interface Yodo1ReloadCallback {

    void onReloadSuccess(String advertCode);

    void onReloadFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode);
}
