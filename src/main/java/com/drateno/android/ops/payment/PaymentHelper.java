/*
 * Sends the payment calls and turns each reply into a callback result. The send-goods, local
 * submit, query and create calls go through process, which waits for the network permission check
 * and picks the URL for a TYPE_ code. It then sends either a GET with the parameters in the query
 * string or a POST with a plain-text body, and maps the reply to a Yodo1SDKResponse tagged with
 * the matching REQUEST_TYPE_ code. The public methods read error_code, and for queries also
 * status, from the reply JSON to choose the result. reportOrderStatus and generatOrderId skip the
 * permission check and post their bean's JSON directly.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {
    /**
     * The one shared helper. It keeps no per-call state, so every call goes through this object.
     */
    private static PaymentHelper mInstance;

    private static final String TAG = "[PaymentHelper] ";

    //支付库连接网络的接口
    private static final int TYPE_QUERY_ORDER = 0;
    /**
     * The TYPE_ codes pick the endpoint in getServerUrl and are passed as the first argument of
     * connect. getRequestType maps each one to its REQUEST_TYPE_ code.
     */
    private static final int TYPE_CREATE_ORDER = 1;
    private static final int TYPE_VALIDATE_ORDER = 2;
    private static final int TYPE_MISS_ORDER = 3;
    private static final int TYPE_SUBMIT_ORDER = 4;
    private static final int TYPE_SEND_GOODS = 5;


    /**
     * The REQUEST_TYPE_ values are distinct powers of two. They are passed to getResponseObject
     * and to the Yodo1SDKResponse constructor together with each reply.
     */
    private static final int REQUEST_TYPE_QUERY_ORDER = 16;
    private static final int REQUEST_TYPE_CREATE_ORDER = 32;
    private static final int REQUEST_TYPE_VALIDATE = 64;
    private static final int REQUEST_TYPE_MISSORDERS = 128;
    private static final int REQUEST_TYPE_SUBMIT_ORDER = 256;
    private static final int REQUEST_TYPE_SEND_GOODS = 512;

    //单例模式
    private PaymentHelper() {
    }

    //单例模式
    public static PaymentHelper getInstance() {
        // Creates the instance on the first call; later calls return the same object.
        if (mInstance == null) {
            mInstance = new PaymentHelper();
        }
        return mInstance;
    }


    /**
     * Returns the endpoint configured on Yodo1OPSBuilder for a TYPE_ code. Any other code yields
     * the empty string, which process would then use as the request URL.
     */
    private static String getServerUrl(int type) {
        String url = "";
        switch (type) {
            case TYPE_QUERY_ORDER:
                url = Yodo1OPSBuilder.getInstance().getQueryOrderStatus();
                break;
            case TYPE_CREATE_ORDER:
                url = Yodo1OPSBuilder.getInstance().getCreateOrder();
                break;
            case TYPE_VALIDATE_ORDER:
                url = Yodo1OPSBuilder.getInstance().getValidateOrder();
                break;
            case TYPE_MISS_ORDER:
                url = Yodo1OPSBuilder.getInstance().getMissOrder();
                break;
            case TYPE_SUBMIT_ORDER:
                url = Yodo1OPSBuilder.getInstance().getSubmitLocalOrder();
                break;
            case TYPE_SEND_GOODS:
                url = Yodo1OPSBuilder.getInstance().getSendGoods();
                break;
        }
        return url;
    }

    /**
     * Translates a TYPE_ code to its REQUEST_TYPE_ code, for example TYPE_SUBMIT_ORDER (4) gives
     * 256. An unknown code gives 0.
     */
    private int getRequestType(int type) {
        int reqType = 0;
        switch (type) {
            case TYPE_QUERY_ORDER:
                reqType = REQUEST_TYPE_QUERY_ORDER;
                break;
            case TYPE_CREATE_ORDER:
                reqType = REQUEST_TYPE_CREATE_ORDER;
                break;
            case TYPE_VALIDATE_ORDER:
                reqType = REQUEST_TYPE_VALIDATE;
                break;
            case TYPE_MISS_ORDER:
                reqType = REQUEST_TYPE_MISSORDERS;
                break;
            case TYPE_SUBMIT_ORDER:
                reqType = REQUEST_TYPE_SUBMIT_ORDER;
                break;
            case TYPE_SEND_GOODS:
                reqType = REQUEST_TYPE_SEND_GOODS;
                break;
            default:
                break;
        }

        return reqType;
    }

    /**
     * Nothing is sent until the permission callback arrives, and every outcome, including a
     * refused permission, reaches listener as a Yodo1SDKResponse. httpType 0 sends a GET with
     * submitString appended as a query string, and 1 sends a POST with it as the body.
     * submitString must already be in the form that mode expects.
     */
    private void process(final int type, final int httpType, final String submitString, final Yodo1RequestListener listener) {
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {
            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode code) {
                if (code == Yodo1OpsCallback.ResultCode.Success) {
                    String url = getServerUrl(type);
                    // GET 请求把参数拼接在地址后面
                    if (httpType == 0) {
                        // For a GET, submitString is already URL parameters such as
                        // orderid=...&sign=..., so it is joined to the endpoint with a single
                        // question mark.
                        url = url + "?" + submitString;
                    }
                    // A default request is built first. For a POST it is replaced by one with an
                    // explicit method and a text/plain UTF-8 body holding submitString.
                    Request<String> request = NoHttp.createStringRequest(url);
                    if (httpType == 1) {
                        request = NoHttp.createStringRequest(url, RequestMethod.POST);
                        request.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
                    }
                    YLog.d(TAG + "Request body: " + submitString);
                    YLog.d(TAG + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());
                    Yodo1HttpManage.getInstance().connect(type, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onSucceed, the response: " + response.get());
                            // getResponseObject is given the REQUEST_TYPE_ code for this call, not
                            // the TYPE_ code that picked the URL and was passed to connect.
                            Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(resp);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onFailed");

                            // A transport failure is still turned into a response object and
                            // passed on, so the caller sees it through isSuccess rather than
                            // through a separate path.
                            Yodo1SDKResponse resp = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(resp);
                            }
                        }
                    }, true);


                } else {
                    // Permission refused: no request is sent, and a failed response with code
                    // 10104 is reported instead.
                    Yodo1SDKResponse resp = new Yodo1SDKResponse(getRequestType(type), false, 10104);
                    if (listener != null) {
                        listener.onYodo1RequestComplete(resp);
                    }
                }
            }
        });
    }


    //构造请求的参数
    public void netSendGoodsOver(List<String> orders, final Yodo1OpsCallback callback) {
        // A null or empty list reports Failed at once, without touching the network.
        if (orders == null || orders.isEmpty()) {
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            }
            return;
        }
        String orderids = "";
        // Joins the ids with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c".
        for (int i = 0; i < orders.size(); i++) {
            if (i == orders.size() - 1) {
                orderids = orderids + orders.get(i);
            } else {
                orderids = orderids + orders.get(i) + ",";
            }
        }
        // The signature is MD5Encode over a fixed prefix followed by the joined id string. The ids
        // go into the GET query as they are.
        String sign = MD5EncodeUtil.MD5Encode("drateno" + orderids);
        String submitString = "orderids=" + orderids + "&sign=" + sign;
        //发送商品到账到服务器通知
        process(TYPE_SEND_GOODS, 0, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                // Only isSuccess decides the result here. The reply body is not inspected, and an
                // empty message is passed in both cases.
                if (responseObject.isSuccess()) {
                    //网络请求成功
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
                    }
                }
            }
        });
    }

    //订单同步
    public void netSubmitLocalOrder(String orderid, SyncPayResultListener listener) {
        // Same as the three-argument form, with no extra data.
        netSubmitLocalOrder(orderid,null,listener);
    }

    //订单同步
    public void netSubmitLocalOrder(final String orderId, String jsonExtra, final SyncPayResultListener callback) {
        // The sign covers only the order id behind a fixed prefix; the extra data is not part of
        // it.
        final String sign = MD5EncodeUtil.MD5Encode("drateno" + orderId);
        String submitString = "orderid=" + orderId + "&sign=" + sign;
        if(!TextUtils.isEmpty(jsonExtra)){
            submitString = submitString + "&extra=";
            // jsonExtra is URL-encoded because it goes into the GET query string, where raw
            // braces, quotes or ampersands would break the parameter list.
            submitString = submitString + URLEncoder.encode(jsonExtra); //这里需要做编码 转译
        }

        process(TYPE_SUBMIT_ORDER, 0, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                if (responseObject.isSuccess()) {
                    // A successful transport still needs error_code 0 in the reply JSON to give
                    // STOP_LOOP_SUCCESSFUL. Any other code, including -1 for a body that is not
                    // JSON, gives STOP_LOOP_FAILED. The message carries the order id and that code
                    // rather than the raw reply.
                    int errorCode = getErrorCode(resMsg);
                    String msg = "ClientCallBackMsg: orderId" + orderId + " errorCode:" + errorCode;
                    if (errorCode == 0) {
                        if (callback != null) {
                            callback.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, msg);
                        }
                    } else {
                        if (callback != null) {
                            callback.callBack(QueryResult.STOP_LOOP_FAILED, msg);
                        }
                    }
                } else {
                    // On a transport failure the reply text is replaced by a fixed message, which
                    // is logged and reported with NET_ERROR.
                    resMsg = "netSubmitLocalOrder, network error";
                    YLog.e(resMsg);
                    if (callback != null) {
                        callback.callBack(QueryResult.NET_ERROR, resMsg);
                    }
                }
            }
        });
    }

    @Deprecated
    //订单查询
    public void netQueryPayResult(final String orderId, final SyncPayResultListener listener) {
        // Delegates to the three-argument form with no extra string.
        netQueryPayResult(orderId,null,listener);
    }

    //订单查询
    public void netQueryPayResult(final String orderId, String extraString, final SyncPayResultListener listener) {
        // The query is a POST whose JSON body comes from OrderInfo, unlike the submit call, which
        // sends a GET query string.
        OrderInfo orderInfo = new OrderInfo(orderId, extraString);
        String submitString = orderInfo.getSubmitString();
        process(TYPE_QUERY_ORDER, 1, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                if (responseObject.isSuccess()) {
                    int errorCode = getErrorCode(resMsg);
                    int statusCode = getStatusCode(resMsg);
                    // error_code 10 is checked before anything else and yields STOP_LOOP_UNKNOWN
                    // whatever the status is.
                    if (errorCode == 10) {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_UNKNOWN, resMsg);
                        }
                    } else {
                        // With error_code 0 the status field picks the result. 0 gives
                        // CONTINUE_LOOP_UNKNOWN, 1 or 6 gives STOP_LOOP_SUCCESSFUL, 3 or 7 gives
                        // STOP_LOOP_SUCCESSFUL_SYNCHRO, and any other value, such as 2, gives
                        // STOP_LOOP_FAILED. For example, {"error_code":0,"status":3} gives
                        // SYNCHRO, and a missing status reads as 0.
                        if (errorCode == 0) {
                            //订单查询成功
                            switch (statusCode) {
                                case 0:
                                    if (listener != null) {
                                        listener.callBack(QueryResult.CONTINUE_LOOP_UNKNOWN, resMsg);
                                    }
                                    break;
                                case 1:
                                case 6:
                                    if (listener != null) {
                                        listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, resMsg);
                                    }
                                    break;
                                case 3:
                                case 7:
                                    if (listener != null) {
                                        listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO, resMsg);
                                    }
                                    break;
                                default:
                                    if (listener != null) {
                                        listener.callBack(QueryResult.STOP_LOOP_FAILED, resMsg);
                                    }
                            }
                        } else {
                            // Any other error_code, including -1 when the body is missing or not
                            // JSON, ends with STOP_LOOP_FAILED and the raw reply.
                            if (listener != null) {
                                listener.callBack(QueryResult.STOP_LOOP_FAILED, resMsg);
                            }
                        }
                    }
                } else {
                    resMsg = "queryOrder, network error";
                    YLog.e(resMsg);
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, resMsg);
                    }
                }
            }
        });
    }


    //创建订单接口
    public void netCreateOrder(RequestCreateOrder request, final Yodo1OpsCallback callback) {
        // The request object's toString provides the POST body. Success needs both a successful
        // transport and error_code 0, and the raw reply text is passed to the callback in every
        // case.
        String submitString = request.toString();
        process(TYPE_CREATE_ORDER, 1, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                if (responseObject.isSuccess()) {
                    if (getErrorCode(resMsg) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, resMsg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, resMsg);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, resMsg);
                    }
                }
            }
        });
    }

    //上报订单状态接口
    public void reportOrderStatus(ReportOrderBean request, final Yodo1OpsCallback callback){
        // Unlike the calls that go through process, this posts straight to the report endpoint
        // without waiting for the network permission check. It uses the fixed code 8521 both for
        // connect and for getResponseObject.
        String submitString = request.toString();

        Request<String> stringRequest = NoHttp.createStringRequest(Yodo1OPSBuilder.getInstance().getReportOrderStatus(), RequestMethod.POST);
        stringRequest.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
        YLog.d(TAG + "Request body: " + submitString);
        YLog.d(TAG + "Sending " + stringRequest.getRequestMethod().toString() + " request to " + stringRequest.url());

        Yodo1HttpManage.getInstance().connect(8521, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "reportOrderStatus onSucceed, the response: " + response.get());
                Yodo1SDKResponse respon = Yodo1HttpManage.getInstance().getResponseObject(8521, response);
                // On both branches the callback gets the response's message, not its raw body.
                if (respon.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, respon.getMessage());
                    }
                }else{
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, respon.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "reportOrderStatus onFailed, the response: " + response.get());
                // Failures are also routed through getResponseObject, so a message can be passed
                // along with Failed.
                Yodo1SDKResponse respon = Yodo1HttpManage.getInstance().getResponseObject(8521, response);
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, respon.getMessage());
                }
            }
        }, false);

    }

    //订单号生成接口
    public void generatOrderId(GeneratorOrderBean request, final Yodo1OpsCallback callback){
        // Posts the GeneratorOrderBean JSON directly, in the same way as reportOrderStatus but
        // under code 4532, and also without the permission check.
        String submitString = request.toString();
        Request<String> stringRequest = NoHttp.createStringRequest(Yodo1OPSBuilder.getInstance().getGeneratorOrderId(), RequestMethod.POST);
        stringRequest.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
        YLog.d(TAG + "Request body: " + submitString);
        YLog.d(TAG + "Sending " + stringRequest.getRequestMethod().toString() + " request to " + stringRequest.url());

        Yodo1HttpManage.getInstance().connect(4532, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "generatOrderId onSucceed, the response: " + response.get());
                Yodo1SDKResponse respon = Yodo1HttpManage.getInstance().getResponseObject(4532, response);
                // On success the callback receives the whole reply string, while both failure
                // paths pass only the response message.
                if (respon.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, respon.getResponseString());
                    }
                }else{
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, respon.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "generatOrderId onFailed, the response: " + response.get());
                Yodo1SDKResponse respon = Yodo1HttpManage.getInstance().getResponseObject(4532, response);
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, respon.getMessage());
                }
            }
        }, false);

    }

    /**
     * Reads error_code from the reply JSON. A null or unparsable reply gives -1. A parsed object
     * without the key gives 0, because optInt defaults to 0, so {"status":1} counts as error code
     * 0.
     */
    private int getErrorCode(String resMsg) {
        JSONObject jsonObj = null;
        int code = -1;
        if (resMsg != null) {
            try {
                jsonObj = new JSONObject(resMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObj != null) {
            code = jsonObj.optInt("error_code");
        }
        return code;
    }

    /**
     * Parses the same way as getErrorCode but reads the status field: -1 for a null or non-JSON
     * reply, and 0 when the key is absent or not numeric.
     */
    private int getStatusCode(String resMsg) {
        JSONObject jsonObj = null;
        int code = -1;
        if (resMsg != null) {
            try {
                jsonObj = new JSONObject(resMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObj != null) {
            code = jsonObj.optInt("status");
        }
        return code;
    }
}
