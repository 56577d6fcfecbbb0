package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * The answer of one Yodo1HttpManage.connect, delivered on the main thread.
 */
public interface HttpListener<T> {
    /**
     * The server answered with an HTTP 2xx code.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * Any other code, an I/O failure, or a request made while the worker is stopped.
     */
    void onFailed(int what, Response<T> response);
}
