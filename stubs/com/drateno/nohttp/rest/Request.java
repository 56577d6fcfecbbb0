/*
 * Stand-in for the HTTP library the SDK was written against (not served under this name): one
 * request, its address, method and body. NoHttp.startRequestSync sends it.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private String body;
    private String contentType;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
