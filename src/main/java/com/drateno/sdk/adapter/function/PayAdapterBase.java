package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import org.w3c.dom.Element;

import java.util.List;

/**
 * A channel's payment. Only pay is the channel's own; every other call answers what a channel
 * that needs nothing more answers: no permissions, no login, no own order id or extra, the order
 * server's answers are not held, the order is queried, and the product queries are not handled.
 */
public abstract class PayAdapterBase {

    /**
     * Runs the channel's payment and reports it: status 1 paid, 2 cancelled (errorCode 208: bought
     * before), otherwise errorCode is the failure; params is the channel's answer.
     */
    public abstract void pay(Activity activity, ChannelPayInfo payInfo, Element payElement, String extra, User user,
                             ChannelSDKCallback callback);

    public String[] getPayPermissions() {
        return new String[0];
    }

    public boolean needLogin(Activity activity) {
        return false;
    }

    /**
     * The channel's own order id; empty lets the SDK make one.
     */
    public String createOrderId(Activity activity) {
        return "";
    }

    public String createOrderExtra(ChannelPayInfo payInfo, User user) {
        return "";
    }

    /**
     * True when the channel takes over the order server's answer to the new order.
     */
    public boolean createOrderByOpsCallback(int resultCode, String msg, Activity activity, ChannelPayInfo payInfo,
                                            Element payElement, String extra, User user) {
        return false;
    }

    /**
     * True: after the channel reports paid, the SDK asks the order server for the order's status.
     */
    public boolean needQueryOrder(Activity activity) {
        return true;
    }

    /**
     * True: the channel has verified the payment itself, so nothing is submitted to the order server.
     */
    public boolean needVerifyOrder(Activity activity) {
        return false;
    }

    /**
     * True when the channel takes over the order server's answer to the query or submit.
     */
    public boolean queryOrderByOpsCallback(int resultCode, String msg, Activity activity, ChannelPayInfo payInfo,
                                           Element payElement, String extra, User user) {
        return false;
    }

    public String getSdkMode(Activity activity) {
        return "";
    }

    public String getChannelVersion(Activity activity) {
        return "";
    }

    /**
     * True when the channel answers the product list itself.
     */
    public boolean requestProductInfo(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean restorePurchases(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * True when the channel handles missed orders, so the SDK's own cache is not reported.
     */
    public boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public void querySubscriptions(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
    }

    public void inAppPurchasesVerify(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
    }
}
