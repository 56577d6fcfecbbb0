/*
 * Holds the fields of one create-order request and turns them into a JSON string through toString.
 * Thirteen fields come from the constructor. ucId, game_type and channel_version are set only by
 * their setters, and extra can be replaced after construction. The result has the form {"sign":
 * ..., "data": {...}}, with every field under data.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

public class RequestCreateOrder {
    private String orderId;
    private String productId;
    private String price;
    private String uid;
    private String appKey;
    private String regionCode;
    private String channelCode;
    private String publishChannelCode;
    private String deviceId;
    private String nickName;
    private String extra;
    private String playerId;
    private String versionName;
    private String ucId;
    private String game_type;
    private String channel_version;

    public RequestCreateOrder(String orderId, String productId, String price, String uid, String appKey,
                              String regionCode, String channelCode, String publishChannelCode, String deviceId,
                              String nickName, String extra, String playerId, String versionName) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.uid = uid;
        this.appKey = appKey;
        this.regionCode = regionCode;
        this.channelCode = channelCode;
        this.publishChannelCode = publishChannelCode;
        this.deviceId = deviceId;
        this.nickName = nickName;
        this.extra = extra;
        this.playerId = playerId;
        this.versionName = versionName;
    }

    //MD5(“payment”+订单号 orderId)
    //订单请求参数成json格式，发送到服务端
    @Override
    public String toString() {
        // object is the outer envelope; data holds the order fields and is nested into it last.
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", orderId);
            data.put("productId", productId);
            data.put("price", price);
            data.put("uid", uid);
            data.put("appKey", appKey);
            data.put("regionCode", regionCode);
            data.put("channelCode", channelCode);
            data.put("publishChannelCode", publishChannelCode);
            data.put("deviceId", deviceId);
            data.put("nickName", nickName);
            data.put("extra", extra);
            data.put("playerId", playerId);
            data.put("versionName", versionName);
            // These three stay null until their setters run; org.json's put with a null value
            // removes the key, so unset fields are left out of data.
            data.put("ucId", ucId);
            data.put("game_type", game_type);
            data.put("channel_version", channel_version);
            // The sign is the MD5 of "payment" followed by orderId alone, so changing any other
            // field leaves it the same.
            object.put("sign", MD5EncodeUtil.MD5Encode("payment" + orderId));
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception, whatever was put before it is still returned.
        return object.toString();
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }
}
