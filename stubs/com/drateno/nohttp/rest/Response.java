/*
 * Stand-in for the HTTP library the SDK was written against (not served under this name): the
 * answer to one request: the body, the HTTP code (-1 when none came) and the failure, if any.
 */
package com.drateno.nohttp.rest;

public class Response<T> {
    private final T body;
    private final int code;
    private final Exception exception;

    public Response(T body, int code, Exception exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T get() {
        return body;
    }

    public int responseCode() {
        return code;
    }

    /** True for an HTTP 2xx answer. */
    public boolean isSucceed() {
        return exception == null && code >= 200 && code < 300;
    }

    public Exception getException() {
        return exception;
    }
}
