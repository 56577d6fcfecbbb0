/*
 * Keeps, in one shared instance, the app key, region, publish channel and application context that
 * create stores, and builds each order-server URL from the basic config. The getters return null
 * until create has run. The URLs are rebuilt on every call, so they always follow the current
 * ops_url value.
 */
package com.drateno.android.ops.net;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

/**
 * The game's identity towards the order server, and the server's addresses: the basic config's
 * "ops_url" plus each endpoint's path.
 */
public class Yodo1OPSBuilder {
    private static Yodo1OPSBuilder instance;
    private Context applicationContext;
    private String gameAppKey;
    private String gameRegionCode;
    private String gamePublishChannelCode;

    private Yodo1OPSBuilder() {
    }

    public static Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    public void create(Activity activity, String appKey, String regionCode, String publishChannelCode) {
        // Stores the application context rather than the activity, so the builder does not keep
        // the activity alive after it is destroyed.
        applicationContext = activity.getApplicationContext();
        gameAppKey = appKey;
        gameRegionCode = regionCode;
        gamePublishChannelCode = publishChannelCode;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getGameAppKey() {
        return gameAppKey;
    }

    public String getGameRegionCode() {
        return gameRegionCode;
    }

    public String getGamePublishChannelCode() {
        return gamePublishChannelCode;
    }

    /**
     * Plain concatenation: an ops_url of X gives X/payment/order/create, so ops_url must not end
     * in a slash, or the URLs get two.
     */
    private String url(String path) {
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue("ops_url") + path;
    }

    public String getCreateOrder() {
        return url("/payment/order/create");
    }

    public String getQueryOrderStatus() {
        return url("/payment/order/query");
    }

    public String getValidateOrder() {
        return url("/payment/order/validate");
    }

    public String getMissOrder() {
        return url("/payment/order/miss");
    }

    public String getSubmitLocalOrder() {
        return url("/payment/order/submit");
    }

    public String getSendGoods() {
        return url("/payment/order/sendgoods");
    }

    public String getReportOrderStatus() {
        return url("/payment/order/report");
    }

    public String getGeneratorOrderId() {
        return url("/payment/order/generate");
    }

    /**
     * The config and account paths use the same ops_url prefix as the payment order paths.
     */
    public String getOnlineConfig() {
        return url("/config/online");
    }

    public String getUserConsent() {
        return url("/config/consent");
    }

    public String getLogin() {
        return url("/account/login");
    }

    public String getNameVerify() {
        return url("/account/nameverify");
    }

    public String getGuestConvert() {
        return url("/account/convert");
    }
}
