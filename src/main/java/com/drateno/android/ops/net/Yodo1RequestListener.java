/*
 * Callback handed a Yodo1SDKResponse when a request completes.
 */
package com.drateno.android.ops.net;

public interface Yodo1RequestListener {
    void onYodo1RequestComplete(Yodo1SDKResponse response);
}
