package com.drateno.sdk.adapter.callback;

/**
 * The outcome of a channel step such as its login; a cashier screen's result code is one of the
 * values.
 */
public interface Yodo1ResultCallback {
    void onResult(ResultCode resultCode, String msg);

    enum ResultCode {
        Success(1), Failed(0), Cancel(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
