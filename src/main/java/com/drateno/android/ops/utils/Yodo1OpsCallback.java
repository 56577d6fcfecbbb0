/*
 * Callback for a result code plus a message; each code carries an int: Success 1, Failed 0,
 * Payment_Omissive 2.
 */
package com.drateno.android.ops.utils;

public interface Yodo1OpsCallback {
    void onResult(ResultCode resultCode, String msg);

    enum ResultCode {
        Success(1), Failed(0), Payment_Omissive(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
