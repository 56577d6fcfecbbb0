package com.drateno.sdk.adapter.callback;

/**
 * A channel's own cashier screen, started for a result: the "payType" it hands back is one of
 * these platforms' values (the same numbers as PayType's alipay and wechat).
 */
public interface Yodo1PayViewCallback {

    enum Platform {
        ALIPAY(3), WECHAT(2);

        private final int value;

        Platform(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }
}
