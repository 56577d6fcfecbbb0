/*
 * Holds an order id and optional JSON text and turns them into the signed body sent by the payment
 * order query.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    private String orderId;
    private String extraString;

    @Deprecated
    public OrderInfo(String orderId){
        this.orderId = orderId;
    }
    public OrderInfo(String orderId, String extraString){
        this.orderId = orderId;
        this.extraString = extraString;
    }

    /**
     * 提交给服务器的参数格式
     */
    public String getSubmitString(){
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("orderid",orderId);
            object.put("data",data);
            object.put("sign",getSignString(orderId));
            // The extra text must parse as a JSON object. If it does not, the JSONException is
            // caught, "extra" is left out, and the sign and orderid already put are still
            // returned.
            if(!TextUtils.isEmpty(extraString)){
                JSONObject extra = new JSONObject(extraString);
                data.put("extra",extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getSignString(String orderId){
        return MD5EncodeUtil.MD5Encode("payment" +  orderId);
    }
}
