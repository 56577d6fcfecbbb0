/*
 * Sends requests through the Yodo1HttpManage singleton and checks how answers are delivered and
 * wrapped. The get helper starts a request, waits for its listener to fire, and turns the raw
 * Response into a Yodo1SDKResponse. The test checks a normal answer whose body carries a server
 * error, then shuts the manager down and checks that a later request is refused with a failed
 * response.
 */
package com.drateno.android.ops.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.drateno.TestSupport;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Yodo1HttpManageTest {

    /** Sends a GET through the manager; checks the answer came on the main thread. */
    private static Yodo1SDKResponse get(String url) {
        AtomicReference<Response<String>> box = new AtomicReference<>();
        HttpListener<String> listener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Sends success into onFailed so both paths share one spot that checks the thread
                // and stores the response.
                onFailed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Whatever the outcome, the listener must be called on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                box.set(response);
            }
        };
        // The what value 7 tags the request, and the same 7 is passed to getResponseObject below
        // so the two match.
        Yodo1HttpManage.getInstance().connect(7, NoHttp.createStringRequest(url), listener, false);
        // Polls for up to ten seconds, because the answer comes back asynchronously.
        TestSupport.waitFor("the answer", () -> box.get() != null, 10000);
        return Yodo1HttpManage.getInstance().getResponseObject(7, box.get());
    }

    @Test
    public void aBadSignIsRefusedAndAStoppedWorkerFails() throws Exception {
        TestSupport.launchGame();
        String submit = Yodo1OPSBuilder.getInstance().getSubmitLocalOrder();
        Yodo1SDKResponse badSign = get(submit + "?orderid=o1&sign=0123");
        // The transport succeeded, so isSuccess is true even though the server refused the sign in
        // its body.
        assertTrue(badSign.isSuccess());
        // The refusal is carried as error_code 2 in the JSON body, and its text becomes the
        // response message.
        assertEquals(2, new JSONObject(badSign.getResponseString()).getInt("error_code"));
        assertEquals("bad sign", badSign.getMessage());

        // onDestroy stops the manager's worker, but the singleton still takes new connect calls.
        Yodo1HttpManage.getInstance().onDestroy();
        Yodo1SDKResponse refused = get(submit + "?orderid=o1&sign=0123");
        assertFalse(refused.isSuccess());
        // The request after onDestroy still reaches the listener, but as a failure whose message
        // mentions the stop.
        assertTrue(refused.getMessage().contains("stopped"));
    }
}
