package com.drateno.android.ops.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests to the order server one after another on a worker thread and hands
 * each answer back on the main thread.
 */
public class Yodo1HttpManage {
    private static Yodo1HttpManage instance;
    private ExecutorService worker;

    private Yodo1HttpManage() {
    }

    public static Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /**
     * Starts the worker; a running worker is kept.
     */
    public synchronized void initHttp(Activity activity) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Stops the worker. Requests already queued still run; later ones fail until initHttp.
     */
    public synchronized void onDestroy() {
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    /**
     * Runs request off the main thread; listener hears back on the main thread. The last argument
     * has no meaning here.
     */
    public synchronized void connect(final int what, final Request<String> request, final HttpListener<String> listener, boolean unused) {
        if (worker == null) {
            YLog.w("Yodo1HttpManage, the worker is stopped, request refused: " + request.url());
            post(what, new Response<String>(null, -1, new IOException("http worker stopped")), listener);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                post(what, NoHttp.startRequestSync(request), listener);
            }
        });
    }

    private void post(final int what, final Response<String> response, final HttpListener<String> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
            }
        });
    }

    public Yodo1SDKResponse getResponseObject(int requestType, Response<String> response) {
        Yodo1SDKResponse resp = new Yodo1SDKResponse(requestType, response.isSucceed(), response.responseCode());
        resp.setResponseString(response.get());
        if (response.getException() != null) {
            resp.setMessage(response.getException().toString());
        } else {
            try {
                resp.setMessage(new JSONObject(response.get()).optString("error_msg"));
            } catch (Exception e) {
                resp.setMessage("HTTP " + response.responseCode());
            }
        }
        return resp;
    }
}
