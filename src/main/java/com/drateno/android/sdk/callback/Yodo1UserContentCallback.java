/*
 * Receives getOnlineUserConsent's answer; off, zero and empty values when it fails.
 */
package com.drateno.android.sdk.callback;

public interface Yodo1UserContentCallback {
    void onResult(boolean open_switch, int age, int limitAge, String term, String term_version, String privacy, String privacy_version);
}
