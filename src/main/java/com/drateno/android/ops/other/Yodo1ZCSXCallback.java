/*
 * Receives getNetPermissionForZCSX's answer: Success when INTERNET is granted, else Failed.
 */
package com.drateno.android.ops.other;

import com.drateno.android.ops.utils.Yodo1OpsCallback;

public interface Yodo1ZCSXCallback {
    void onResultForNetPermission(Yodo1OpsCallback.ResultCode code);
}
