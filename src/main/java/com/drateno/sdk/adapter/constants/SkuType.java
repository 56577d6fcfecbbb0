package com.drateno.sdk.adapter.constants;

/**
 * A product's type, the "type" attribute of drateno_payinfo.xml (ProductData.isRepeated): 1 is a
 * consumable, 0 a non-consumable, 2 a subscription.
 */
public enum SkuType {
    Consumables(1);

    private final int value;

    SkuType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
