/*
 * Records every Yodo1PurchaseListener callback in order, so pay tests can read them back by
 * callback name. Each callback adds an Answer tagged with its method name, and of and last filter
 * the one shared list by that tag. Fields a callback does not provide are left null.
 */
package com.drateno.android.sdk.helper;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;

import java.util.ArrayList;
import java.util.List;

/** The game's purchase listener in the pay tests: keeps every answer in order. */
class PurchaseRecorder implements Yodo1PurchaseListener {

    /** One answer: which call, its code, and what came with it. */
    static class Answer {
        /**
         * The listener method's name, which of and last match against.
         */
        final String call;
        final int code;
        final String orderId;
        final ProductData product;
        final PayType type;
        final List<ProductData> products;

        Answer(String call, int code, String orderId, ProductData product, PayType type, List<ProductData> products) {
            this.call = call;
            this.code = code;
            this.orderId = orderId;
            this.product = product;
            this.type = type;
            this.products = products;
        }
    }

    /**
     * All answers in arrival order, across every callback type.
     */
    final List<Answer> answers = new ArrayList<>();

    /** The answers of one call, in order. */
    List<Answer> of(String call) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : answers) {
            if (a.call.equals(call)) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * Gives null when that callback never fired, which lets tests poll with a null check.
     */
    Answer last(String call) {
        List<Answer> list = of(call);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public void purchased(int code, String orderId, ProductData productData, PayType payType) {
        answers.add(new Answer("purchased", code, orderId, productData, payType, null));
    }

    @Override
    public void queryProductInfo(int code, List<ProductData> products) {
        answers.add(new Answer("queryProductInfo", code, null, null, null, products));
    }

    @Override
    public void queryMissOrder(int code, List<ProductData> products) {
        answers.add(new Answer("queryMissOrder", code, null, null, null, products));
    }

    @Override
    public void restorePurchased(int code, List<ProductData> products) {
        answers.add(new Answer("restorePurchased", code, null, null, null, products));
    }

    @Override
    public void inAppVerifyPurchased(int code, List<ProductData> products) {
        answers.add(new Answer("inAppVerifyPurchased", code, null, null, null, products));
    }

    @Override
    public void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions) {
        // serverTime is not stored. Only the code and the subscription list are kept.
        answers.add(new Answer("querySubscriptions", code, null, null, null, subscriptions));
    }
}
