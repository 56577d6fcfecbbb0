/*
 * Collects an order's status report through setters and serializes it in toString as a JSON body
 * holding a "sign" and a "data" object. The sign covers only the order id, prefixed with
 * "payment".
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

public class ReportOrderBean {
    private String orderId;
    private String channelCode;
    private String statusCode;
    private String statusMsg;
    private String extra;
    //订单请求参数成json格式，发送到服务端
    @Override
    public String toString() {
        JSONObject object =new JSONObject();
        JSONObject data =new JSONObject();
        try {
            data.put("orderId", getOrderId());
            data.put("channelCode", getChannelCode());
            data.put("statusCode", getStatusCode());
            data.put("statusMsg", getStatusMsg());
            object.put("sign", getSign());
            object.put("data", data);
            // When extra parses as a JSON object, it is nested whole under "data", and any
            // "channelOrderId" key in it is also copied up into "data". For extra
            // {"channelOrderId":"A1"}, data also gains channelOrderId "A1". Extra that does not
            // parse is caught below and only skips this block, since sign and data are already in
            // place.
            if(!TextUtils.isEmpty(getExtra())){
                JSONObject extra = new JSONObject(getExtra());
                if(extra.has("channelOrderId")){
                    data.put("channelOrderId", extra.getString("channelOrderId"));
                }
                data.put("extra", extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    //MD5(“payment”+订单号 orderId)
    public String getSign(){
        return MD5EncodeUtil.MD5Encode("payment" + getOrderId());
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
