package com.drateno.sdk.channel;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a real pay channel's billing SDK (a store's or wallet's), shared by the adapters
 * of the codes the shipped sdk_code lists (ChannelAdapterSandbox, ChannelAdapterALIPAY,
 * ChannelAdapterWECHAT). No money moves: a payment answers cancelled (status 2) unless a test's
 * own call to setPaid(true) makes it answer paid (status 1). A paid order is then submitted to
 * the order server, which marks it paid. The store's queries find nothing bought.
 */
public abstract class ChannelAdapterStandIn extends ChannelAdapterBase {
    private static boolean paid = false;

    private final BasicAdapterBase basicAdapter = new BasicAdapterBase();
    private final PayAdapterBase payAdapter = new PayAdapterBase() {
        @Override
        public void pay(Activity activity, ChannelPayInfo payInfo, Element payElement, String extra, User user,
                        ChannelSDKCallback callback) {
            if (paid) {
                callback.onResult(1, 0, "{\"orderId\":\"" + payInfo.getOrderId() + "\",\"channelFid\":\""
                        + payInfo.getChannelFid() + "\"}");
            } else {
                callback.onResult(2, 0, "cancelled");
            }
        }

        // Nothing tells the order server of a stand-in payment, so the SDK submits it.
        @Override
        public boolean needQueryOrder(Activity activity) {
            return false;
        }

        // Answers no store products: false leaves the game its own list.
        @Override
        public boolean requestProductInfo(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
            callback.onResult(1, new ArrayList<ChannelPayInfo>());
            return false;
        }

        @Override
        public boolean restorePurchases(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
            callback.onResult(1, new ArrayList<ChannelPayInfo>());
            return true;
        }

        // Knows no missed orders: false lets the SDK report the ones it cached.
        @Override
        public boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback) {
            return false;
        }

        @Override
        public void querySubscriptions(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
            callback.onResult(1, new ArrayList<ChannelPayInfo>());
        }

        @Override
        public void inAppPurchasesVerify(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
            callback.onResult(1, new ArrayList<ChannelPayInfo>());
        }
    };

    /**
     * For tests only: true makes the following payments answer paid, false cancelled again.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public BasicAdapterBase getBasicAdapter() {
        return basicAdapter;
    }

    @Override
    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    @Override
    public String getSDKVersion() {
        return "standin-1.0";
    }
}
