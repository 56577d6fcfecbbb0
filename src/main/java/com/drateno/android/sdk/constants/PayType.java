package com.drateno.android.sdk.constants;

/**
 * How the player pays: through the game's channel, WeChat, Alipay or the phone carrier. val() is
 * the number Yodo1PayActivity is handed and the order getPayTypeList lists them in.
 */
public enum PayType {
    channel(1), wechat(2), alipay(3), carriers(4);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
