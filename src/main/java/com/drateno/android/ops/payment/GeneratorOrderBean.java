/*
 * Builds the JSON request body for the order-id generation call. Setters fill the fields, and
 * toString wraps them under "data" next to a "sign" value. Only the timestamp feeds the signature,
 * and it is taken when the object is constructed, so a bean sent later still signs with its
 * creation time.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

public class GeneratorOrderBean {
    private String appKey;
    private String productId;
    private String productName;
    private String uid;
    private String yid;
    private String channelCode;
    /**
     * Milliseconds since the epoch as a decimal string, fixed at construction. The payload field
     * and getSign both read this same value, so they always match.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    //MD5(“payment”+时间戳 timestamp)
    //订单请求参数成json格式，发送到服务端
    @Override
    public String toString() {
        JSONObject object =new JSONObject();
        JSONObject data =new JSONObject();
        try {
            data.put("appKey", appKey);
            data.put("productId", productId);
            data.put("productName", productName);
            data.put("uid", uid);
            data.put("yid", yid);
            data.put("timestamp", timestamp);
            data.put("channelCode", channelCode);
            object.put("sign", getSign());
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getSign(){
        return MD5EncodeUtil.MD5Encode("payment" + timestamp);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }


    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

}
