package com.drateno.sdk.adapter.callback;

/**
 * A channel's answer to a payment: status 1 paid, 2 cancelled, else failed with errorCode;
 * params is the channel's own answer (JSON when it has one).
 */
public interface ChannelSDKCallback {
    void onResult(int status, int errorCode, String params);
}
