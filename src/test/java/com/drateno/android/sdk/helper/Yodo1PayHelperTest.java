/*
 * Runs in-app purchase from the example game through Yodo1PayHelper. It covers reading the
 * products file, paying with one pay type or through the chooser screen, product queries, restore,
 * subscription and verify answers, recovery of cached miss orders, and the mapping from pay type
 * to channel code. Before launching the game, startGame resets the channel's paid flag, the pay
 * helper singleton and its static product list, so no product or purchase state carries over from
 * another test. Tests that need a different payment swap it in with channel(), and restoreSandbox
 * puts the saved Sandbox adapter back afterwards. Listener answers collect in PurchaseRecorder and
 * are awaited with TestSupport.waitFor wherever they come only after OrderServer replies.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drateno.TestSupport;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.example.GameActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.channel.ChannelAdapterSandbox;
import com.drateno.sdk.channel.ChannelAdapterStandIn;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.OrderServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** In-app purchase from the example game, with the stand-in channels and order server. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1PayHelperTest {
    private static final List<PayType> CHANNEL = Arrays.asList(PayType.channel);
    private final PurchaseRecorder rec = new PurchaseRecorder();
    private GameActivity game;
    private Yodo1PayHelper pay;
    private ChannelAdapterBase sandbox;

    @Before
    public void startGame() throws Exception {
        // With paid off, the channel reports a cancel with code 2, which several tests expect.
        ChannelAdapterStandIn.setPaid(false);
        // Dropping the singleton makes getInstance build a new helper for this test.
        Yodo1PayHelper.instance = null;
        // The product list is static, hence get(null). It is cleared so that products read by an
        // earlier test do not add to this test's count of three.
        Field products = Yodo1PayHelper.class.getDeclaredField("productALLDatas");
        products.setAccessible(true);
        ((List<?>) products.get(null)).clear();
        game = TestSupport.launchGame().get();
        pay = Yodo1PayHelper.getInstance();
        // Saved before any test replaces it, so restoreSandbox can put it back.
        sandbox = ChannelAdapterFactory.getInstance().getChannelAdapter("Sandbox");
    }

    @After
    public void restoreSandbox() {
        // This works because getAllChannelAdapter hands back the factory's own map, which
        // channel() also writes into.
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().put("Sandbox", sandbox);
    }

    /** Puts a channel with this payment in the place of the "Sandbox" stand-in for one test. */
    private static void channel(final PayAdapterBase payment) {
        // Behaves as the Sandbox adapter except for the pay adapter it returns.
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().put("Sandbox", new ChannelAdapterSandbox() {
            @Override
            public PayAdapterBase getPayAdapter() {
                return payment;
            }
        });
    }

    private PurchaseRecorder.Answer waitForPurchase(int count) {
        // Waits up to 15 s for exactly count answers; if more than count arrive before a poll sees
        // the exact number, the wait times out.
        TestSupport.waitFor("purchase " + count, () -> rec.of("purchased").size() == count, 15000);
        return rec.last("purchased");
    }

    private String missOrders() {
        // The miss-order cache is a JSON array string under this key, and it reads back as an
        // empty string once cleared.
        return Yodo1SharedPreferences.getString(game, "MissOrderProductData");
    }

    @Test
    public void initReadsTheProductsAndPayRefusesWhatItCannotSell() {
        // An init that can't read the products file (an activity not attached to the app) leaves pay refused.
        pay.init(new Activity(), rec);
        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        // The refusal reaches the listener as code 205.
        assertEquals(205, rec.last("purchased").code);

        // A proper init reads the three products in file order.
        pay.init(game, rec);
        Yodo1ProductFactory factory = Yodo1ProductFactory.getInstance();
        List<ProductData> products = factory.getProducts();
        assertEquals(3, products.size());
        ProductData gold = products.get(0);
        assertEquals("gold_60", gold.getProductId());
        assertEquals(6.0, gold.getProductPrice(), 0);
        assertEquals(60, gold.getCoin());
        assertEquals("sandbox.gold_60", gold.getChannelFid());
        assertEquals(1, gold.isRepeated());
        assertEquals(0, products.get(1).isRepeated());
        assertEquals(2, products.get(2).isRepeated());
        // getProductData hands out a new object on each call, so a discounted copy never changes
        // the factory's product.
        assertNotSame(factory.getProductData("gold_60"), factory.getProductData("gold_60"));

        pay.pay(game, CHANNEL, "no_such_product", 0, "", true);
        // An unknown product id is answered with code 0.
        assertEquals(0, rec.last("purchased").code);
    }

    @Test
    public void payUnpaidIsCancelledAndPaidIsDeliveredWithADiscountOnlyOnItsPurchase() throws Exception {
        pay.init(game, rec);
        // A discount of 0.5 on the 6.0 price gives 6.0 × 0.5 = 3.0 on the product answered, while
        // the factory still holds 6.0.
        pay.pay(game, CHANNEL, "gold_60", 0.5, "level_3", true);
        PurchaseRecorder.Answer cancelled = waitForPurchase(1);
        assertEquals(2, cancelled.code);
        assertEquals(PayType.channel, cancelled.type);
        assertEquals(0, OrderServer.orderStatus(cancelled.orderId));
        assertEquals(3.0, cancelled.product.getProductPrice(), 0);
        assertEquals(6.0, Yodo1ProductFactory.getInstance().getProductData("gold_60").getProductPrice(), 0);

        // From here the channel reports success, and Alipay is the only pay type.
        ChannelAdapterStandIn.setPaid(true);
        pay.pay(game, Arrays.asList(PayType.alipay), "gold_60", 0, "level_3", true);
        // Until the server confirms it, the order waits in the miss-order cache with its pay time.
        TestSupport.waitFor("the cached order", () -> !missOrders().isEmpty(), 5000);
        assertTrue(new JSONArray(missOrders()).getJSONObject(0).getLong("paytime") > 0);
        PurchaseRecorder.Answer paid = waitForPurchase(2);
        // Paid with no discount: the answer has code 1 and the full 6.0 price, the server holds
        // status 1, and the cache is emptied.
        assertEquals(1, paid.code);
        assertEquals(PayType.alipay, paid.type);
        assertEquals(6.0, paid.product.getProductPrice(), 0);
        assertEquals(1, OrderServer.orderStatus(paid.orderId));
        assertEquals("", missOrders());
    }

    @Test
    public void aChannelTakingOverAFailedOrderCreateReportsItsPayment() {
        // The server knows order held-1, with status 0, before the adapter hands out that id.
        OrderServer.setOrderStatus("held-1", 0);
        channel(new PayAdapterBase() {
            @Override
            public String createOrderId(Activity activity) {
                return "held-1";
            }

            @Override
            public boolean createOrderByOpsCallback(int resultCode, String msg, Activity activity, ChannelPayInfo payInfo,
                                                    Element payElement, String extra, User user) {
                // Returns true whenever the ops result is not Success, so an order create that
                // fails is left to the adapter.
                return resultCode != Yodo1OpsCallback.ResultCode.Success.value();
            }

            @Override
            public void pay(Activity activity, ChannelPayInfo payInfo, Element payElement, String extra, User user,
                            ChannelSDKCallback callback) {
                // Reports a payment with code 1 at once.
                callback.onResult(1, 0, "");
            }
        });
        pay.init(game, rec);
        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        assertEquals(1, waitForPurchase(1).code);
    }

    @Test
    public void twoPayTypesOpenTheChooserWhoseChoicePays() throws Exception {
        pay.init(game, rec);
        // A null pay type list opens the Yodo1PayActivity chooser, which carries the game's extra.
        pay.pay(game, null, "gold_60", 0, "level_3", true);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("level_3", intent.getStringExtra("game_extra"));
        Yodo1PayActivity chooser = Robolectric.buildActivity(Yodo1PayActivity.class, intent).setup().get();
        LinearLayout types = chooser.findViewById(RR.id(chooser, "drateno_pay_types"));
        // There is one button per pay type, in the order getPayTypeList gives (channel, wechat,
        // alipay), so index 1 is WeChat.
        assertEquals(3, types.getChildCount());
        Button wechat = (Button) types.getChildAt(1);
        assertEquals(RR.stringTo(chooser, "drateno_string_pay_wechat"), wechat.getText().toString());
        wechat.performClick();
        // A choice finishes the chooser and pays with that type; the channel is unpaid, so the
        // answer is a cancel with code 2.
        assertTrue(chooser.isFinishing());
        PurchaseRecorder.Answer answer = waitForPurchase(1);
        assertEquals(2, answer.code);
        assertEquals(PayType.wechat, answer.type);
        assertEquals(0, OrderServer.orderStatus(answer.orderId));

        // The "Drateno" channel code opens it handed no pay types: it offers Alipay and WeChat; back cancels.
        Field channelCode = Yodo1Builder.class.getDeclaredField("channelCode");
        channelCode.setAccessible(true);
        // channelCode is set by reflection only around this one pay call and restored at once, so
        // the rest of the test sees Sandbox again.
        channelCode.set(Yodo1Builder.getInstance(), "Drateno");
        pay.pay(game, CHANNEL, "vip_month", 0, "level_3", true);
        channelCode.set(Yodo1Builder.getInstance(), "Sandbox");
        Intent bare = shadowOf(game).getNextStartedActivity();
        Yodo1PayActivity second = Robolectric.buildActivity(Yodo1PayActivity.class, bare).setup().get();
        LinearLayout offered = second.findViewById(RR.id(second, "drateno_pay_types"));
        // Handed no pay types, the chooser offers two buttons, with Alipay first.
        assertEquals(2, offered.getChildCount());
        assertEquals(RR.stringTo(second, "drateno_string_pay_alipay"), ((Button) offered.getChildAt(0)).getText().toString());
        // Back answers a cancel with code 2 for the product being bought, and finishes the screen.
        second.onBackPressed();
        assertEquals(2, rec.last("purchased").code);
        assertEquals("vip_month", rec.last("purchased").product.getProductId());
        assertTrue(second.isFinishing());
    }

    @Test
    public void requestProductInfoAnswersOneAllOrNone() {
        pay.init(game, rec);
        // A single known id is answered with code 1 and that one product; null is answered with
        // all three products; an unknown id is answered with code 0.
        pay.requestProductInfo(game, "vip_month");
        PurchaseRecorder.Answer one = rec.last("queryProductInfo");
        assertEquals(1, one.code);
        assertEquals("vip_month", one.products.get(0).getProductId());
        assertEquals(1, one.products.size());
        pay.requestProductInfo(game, null);
        assertEquals(3, rec.last("queryProductInfo").products.size());
        pay.requestProductInfo(game, "no_such_product");
        assertEquals(0, rec.last("queryProductInfo").code);
    }

    @Test
    public void aProductListTheChannelLoadsLaterAnswersTheQueryWhenItComes() {
        final List<ChannelSDKRequestProductCallback> later = new ArrayList<>();
        channel(new PayAdapterBase() {
            @Override
            public void pay(Activity activity, ChannelPayInfo payInfo, Element payElement, String extra, User user,
                            ChannelSDKCallback callback) {
            }

            @Override
            public boolean requestProductInfo(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback) {
                later.add(callback);
                return true;
            }
        });
        pay.init(game, rec);
        pay.requestProductInfo(game, "gold_60");
        assertTrue(rec.of("queryProductInfo").isEmpty());
        ChannelPayInfo gold = new ChannelPayInfo();
        gold.setProductId("gold_60");
        gold.setPriceDisplay("HK$7.00");
        // The channel's price display is carried onto the product the listener receives.
        later.get(0).onResult(1, Arrays.asList(gold));
        assertEquals(1, rec.last("queryProductInfo").code);
        assertEquals("HK$7.00", rec.last("queryProductInfo").products.get(0).getPriceDisplay());
    }

    @Test
    public void restoreSubscriptionsAndInAppVerifyAnswerThatNothingWasBought() {
        pay.init(game, rec);
        // Each of the three calls answers at once with code 1 and an empty list.
        assertTrue(pay.restorePurchase(game));
        pay.querySubscriptions(game);
        pay.inAppVerify(game);
        for (String call : Arrays.asList("restorePurchased", "querySubscriptions", "inAppVerifyPurchased")) {
            assertEquals(call, 1, rec.last(call).code);
            assertTrue(call, rec.last(call).products.isEmpty());
        }
    }

    @Test
    public void queryMissOrderReturnsACachedOrderTheServerConfirmsTenSecondsLater() throws Exception {
        pay.init(game, rec);
        // The server confirms missed-1 as paid, and the cache holds that order with its pay time
        // and product id.
        OrderServer.setOrderStatus("missed-1", 1);
        Yodo1SharedPreferences.put(game, "MissOrderProductData",
                "[{\"orderId\":\"missed-1\",\"paytime\":1700000000000,\"productId\":\"gold_60\"}]");
        pay.queryMissOrder(game);
        // The channel knows of none and says nothing; the server's answer comes in real time, the 10 s on the looper's clock.
        assertEquals(0, rec.of("queryMissOrder").size());
        // Each round sleeps 25 ms of real time for the server's answer and moves the looper on by
        // 100 ms. At most 200 rounds run, which is about 5 s of real time and 20 s of looper time.
        for (int i = 0; i < 200 && rec.of("queryMissOrder").size() < 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Moves the looper a further 11 s, past a callback posted 10 s ahead, so the count of
        // exactly one also shows that no second answer follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, rec.of("queryMissOrder").size());
        PurchaseRecorder.Answer missed = rec.last("queryMissOrder");
        assertEquals(1, missed.code);
        // The answer carries the cached order id and pay time, and the cache is emptied.
        assertEquals("missed-1", missed.products.get(0).getOrderId());
        assertEquals(1700000000000L, missed.products.get(0).getPaytime());
        assertEquals("", missOrders());
    }

    @Test
    public void payTypesAreThoseWithAnAdapterAndEachMapsToAChannelCode() {
        // Only pay types that have an adapter are listed, in this order.
        assertEquals(Arrays.asList(PayType.channel, PayType.wechat, PayType.alipay), pay.getPayTypeList(game));
        assertEquals("Sandbox", pay.getPayChannelCode(game, PayType.channel));
        assertEquals("WECHAT", pay.getPayChannelCode(game, PayType.wechat));
        assertEquals("ALIPAY", pay.getPayChannelCode(game, PayType.alipay));
        // With no SIM operator set, carriers maps to CMCC.
        assertEquals("CMCC", pay.getPayChannelCode(game, PayType.carriers));
        TelephonyManager phone = game.getSystemService(TelephonyManager.class);
        // Each row pairs a SIM operator code with the carrier channel code that pay must return
        // for it.
        String[][] sims = {{"46000", "CMCC"}, {"46003", "CT"}, {"46001", "CU"}};
        for (String[] sim : sims) {
            shadowOf(phone).setSimOperator(sim[0]);
            assertEquals(sim[1], pay.getPayChannelCode(game, PayType.carriers));
        }
    }
}
