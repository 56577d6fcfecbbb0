/*
 * Drives every network call of the PaymentHelper singleton against a local order server, reading
 * order state straight from OrderServer to check each call's effect. Each call takes a
 * two-argument callback, and await turns it into a blocking result by storing both values and
 * polling until they arrive. One test walks an order through create, query, submit, delivery and
 * report, and the other stops the server and expects each call to give its error result.
 */
package com.drateno.android.ops.payment;

import static com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode.Failed;
import static com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode.Success;
import static org.junit.Assert.assertEquals;

import com.drateno.TestSupport;
import com.drateno.standin.OrderServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {
    /**
     * The tests share one singleton, so its state carries over between the calls in a test.
     */
    private final PaymentHelper pay = PaymentHelper.getInstance();

    /** Runs call and waits for the two values its callback hands back. */
    private static Object[] await(Consumer<BiConsumer<Object, String>> call) {
        AtomicReference<Object[]> box = new AtomicReference<>();
        // Stores the callback's result and message as one array, so a null check shows whether the
        // answer arrived.
        call.accept((result, msg) -> box.set(new Object[]{result, msg}));
        TestSupport.waitFor("the server's answer", () -> box.get() != null, 10000);
        return box.get();
    }

    private Object query(String id) {
        // The second argument is passed as null. Only the result, not the message, is returned.
        return await(done -> pay.netQueryPayResult(id, null, done::accept))[0];
    }

    private Object submit(String id) {
        // Submits a JSON extra string whose value contains a space, so it goes through request
        // encoding.
        return await(done -> pay.netSubmitLocalOrder(id, "{\"k\":\"v w\"}", done::accept))[0];
    }

    private Object[] create(String id) {
        // Order id first, then product "coin_pack" at price "6.0"; the other fields are fixed
        // sample values.
        RequestCreateOrder order = new RequestCreateOrder(id, "coin_pack", "6.0", "uid", "example_app_key", "CN",
                "Sandbox", "Sandbox", "device", "nick", "", "player", "1.0");
        return await(done -> pay.netCreateOrder(order, done::accept));
    }

    private Object[] report(String id) {
        ReportOrderBean report = new ReportOrderBean();
        report.setOrderId(id);
        report.setStatusCode("1");
        return await(done -> pay.reportOrderStatus(report, done::accept));
    }

    private Object[] generate() {
        GeneratorOrderBean bean = new GeneratorOrderBean();
        bean.setProductId("coin_pack");
        return await(done -> pay.generatOrderId(bean, done::accept));
    }

    private Object sendGoods(String... ids) {
        return await(done -> pay.netSendGoodsOver(Arrays.asList(ids), done::accept))[0];
    }

    @Test
    public void eachCallGetsWhatTheServerAnswered() throws Exception {
        TestSupport.launchGame();
        assertEquals(Success, create("o1")[0]);
        // A newly created order has status 0 on the server, and a query of it says to keep
        // looping.
        assertEquals(0, OrderServer.orderStatus("o1"));
        assertEquals(QueryResult.CONTINUE_LOOP_UNKNOWN, query("o1"));

        // Submitting the local order moves the server status from 0 to 1, and queries after that
        // stop the loop with success.
        assertEquals(QueryResult.STOP_LOOP_SUCCESSFUL, submit("o1"));
        assertEquals(1, OrderServer.orderStatus("o1"));
        assertEquals(QueryResult.STOP_LOOP_SUCCESSFUL, query("o1"));
        // An id the server does not know ends the loop as failed, both for submit and for query.
        assertEquals(QueryResult.STOP_LOOP_FAILED, submit("unknown"));
        assertEquals(QueryResult.STOP_LOOP_FAILED, query("unknown"));

        // o2 is set to 1 directly, so one sendGoods call covers an order from each path.
        OrderServer.setOrderStatus("o2", 1);
        assertEquals(Success, sendGoods("o1", "o2"));
        assertEquals(OrderServer.DELIVERED, OrderServer.orderStatus("o2"));
        // Once the goods are sent, a query of o1 gives the synchronised success result instead of
        // plain success.
        assertEquals(QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO, query("o1"));

        assertEquals(Arrays.asList(Success, "reported"), Arrays.asList(report("o1")));
        Object[] generated = generate();
        assertEquals(Success, generated[0]);
        // The message from generatOrderId is JSON whose orderId the server now holds with status
        // 0.
        assertEquals(0, OrderServer.orderStatus(new JSONObject((String) generated[1]).getString("orderId")));
    }

    @Test
    public void aStoppedServerIsANetworkError() {
        TestSupport.launchGame();
        // With the server down, the query-style calls give NET_ERROR, while the others give the
        // Failed code.
        OrderServer.stop();
        assertEquals(QueryResult.NET_ERROR, query("o1"));
        assertEquals(QueryResult.NET_ERROR, submit("o1"));
        assertEquals(Failed, create("o3")[0]);
        assertEquals(Failed, sendGoods("o1"));
        assertEquals(Failed, report("o1")[0]);
        assertEquals(Failed, generate()[0]);
    }
}
