package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

/**
 * The result of a share: code 1 the platform's app took it, 0 cancelled, 2 failed (msg says why).
 */
public interface Yodo1ShareCallback {
    void onResult(int code, String msg, Yodo1SNSType type);
}
