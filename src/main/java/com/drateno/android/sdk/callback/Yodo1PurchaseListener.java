package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

/**
 * The game's answers from Yodo1PayHelper. purchased: 1 paid, 2 cancelled, 0 failed, 203 paid but
 * not confirmed yet, 205 refused (not initialised, no login or name verification), 206 no order,
 * 207 no such channel, 209 permissions missing, else the channel's own error code.
 */
public interface Yodo1PurchaseListener {

    void purchased(int code, String orderId, ProductData productData, PayType payType);

    void queryProductInfo(int code, List<ProductData> products);

    void queryMissOrder(int code, List<ProductData> products);

    void restorePurchased(int code, List<ProductData> products);

    void inAppVerifyPurchased(int code, List<ProductData> products);

    void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions);
}
