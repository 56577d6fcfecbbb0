/*
 * Receives the agreement update flag, limit age, and term and privacy values.
 */
package com.drateno.android.sdk.callback;

public interface Yodo1QueryUserAgreementCallback {
    void onResult(boolean hasUpdate, int limitAge, String term, String privacy);
}
