package com.drateno.share.constants;

/**
 * The share platforms. A game asks for several at once by or-ing their values; All has a bit of
 * its own that stands for every platform.
 */
public enum Yodo1SNSType {
    Yodo1SNSTypeNone(0),
    Yodo1SNSTypeWeixinMoments(1),
    Yodo1SNSTypeWeixinContacts(1 << 1),
    Yodo1SNSTypeTencentQQ(1 << 2),
    Yodo1SNSTypeSinaWeibo(1 << 3),
    Yodo1SNSTypeFacebook(1 << 4),
    Yodo1SNSTypeInstagram(1 << 5),
    Yodo1SNSTypeTwitter(1 << 6),
    Yodo1SNSTypeAll(1 << 7);

    private final int value;

    Yodo1SNSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
