package com.drateno.advert;

/**
 * The game's callback of an ad being shown. Events: 0 closed, 2 clicked, 4 shown, 5 rewarded.
 */
public interface Yodo1AdCallback {

    void onEvent(int event, String advertCode);

    void onAdError(int errorCode, String errorMsg, String advertCode);
}
