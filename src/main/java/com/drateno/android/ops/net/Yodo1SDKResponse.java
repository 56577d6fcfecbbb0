package com.drateno.android.ops.net;

/**
 * One order server answer as the payment code reads it: success is the HTTP success, the
 * response string is the body, the message is the body's "error_msg" or the failure text.
 */
public class Yodo1SDKResponse {
    private int requestType;
    private boolean success;
    private int errorCode;
    private String responseString;
    private String message;

    public Yodo1SDKResponse(int requestType, boolean success, int errorCode) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResponseString() {
        return responseString;
    }

    void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
