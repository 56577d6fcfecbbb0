/*
 * Checks how Yodo1PaymentService retries orders saved as missed. When the service is created, it
 * moves the comma-separated ids in the "pay_order_miss" preference into the Yodo1Builder queue and
 * clears the preference. A timer then submits the head of the queue every ten seconds, putting a
 * failed id back at the tail. Destroying the service writes what is left back to the preference.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.drateno.TestSupport;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class Yodo1PaymentServiceTest {

    @Test
    public void missedOrdersAreSubmittedOneEveryTenSeconds() {
        Activity game = TestSupport.launchGame().get();
        OrderServer.setOrderStatus("a", 0);
        OrderServer.setOrderStatus("b", 0);
        // Stores the missed ids as one comma-separated string, in queue order.
        Yodo1SharedPreferences.put(game, "pay_order_miss", "a,b");
        // The server is stopped before the service starts, so the first timed submission fails.
        OrderServer.stop();

        ServiceController<Yodo1PaymentService> service = Robolectric.buildService(Yodo1PaymentService.class).create();
        Queue<String> queue = Yodo1Builder.getInstance().getLocalMissOrders();
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(queue));
        // Creating the service drains the preference into the queue, leaving the stored value
        // empty.
        assertEquals("", Yodo1SharedPreferences.getString(game, "pay_order_miss"));

        // The first run, after 10 s, meets the stopped server: "a" goes back to the tail.
        TestSupport.waitFor("a back at the tail", () -> Arrays.asList("b", "a").equals(new ArrayList<>(queue)), 30000);
        // Starting the server between runs means only the run after the failure succeeds.
        OrderServer.start();
        // The second run submits "b".
        TestSupport.waitFor("b submitted", () -> OrderServer.orderStatus("b") == 1, 30000);
        // "a" is still unsubmitted, because it was moved behind "b".
        assertEquals(0, OrderServer.orderStatus("a"));

        service.destroy();
        // On destroy, the one id left in the queue is saved back to the preference.
        assertEquals("a", Yodo1SharedPreferences.getString(game, "pay_order_miss"));
    }
}
