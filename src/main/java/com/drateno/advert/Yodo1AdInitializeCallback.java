package com.drateno.advert;

/**
 * The answer to an adapter's init; errorCode 5 means a required id is missing from the online config.
 */
public interface Yodo1AdInitializeCallback {

    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode);
}
