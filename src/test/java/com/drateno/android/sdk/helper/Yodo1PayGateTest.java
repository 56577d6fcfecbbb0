/*
 * Tests the account gates that pay runs before charging: the guest-convert dialog and the
 * real-name verification screen. Each test switches a gate on by putting keys on OrderServer's
 * online config and waiting until Yodo1OnlineConfig has fetched them. It then pays for gold_60 and
 * follows the outcome: a dialog, an intent for Yodo1AccountActivity, or a purchased answer
 * collected by PurchaseRecorder.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.drateno.TestSupport;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.example.GameActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.RR;
import com.drateno.standin.OrderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The account gates of pay, turned on through the server's online config (kept apart from the
 * other pay tests, as the changed config stays for the whole class).
 */
@RunWith(RobolectricTestRunner.class)
public class Yodo1PayGateTest {
    private static final List<PayType> CHANNEL = Arrays.asList(PayType.channel);
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * recorder.
     */
    private final PurchaseRecorder rec = new PurchaseRecorder();
    private GameActivity game;
    private Yodo1PayHelper pay;

    @Before
    public void startGame() {
        game = TestSupport.launchGame().get();
        pay = Yodo1PayHelper.getInstance();
        pay.init(game, rec);
    }

    /** Sets an online config value on the server and waits until the SDK has fetched it. */
    private void config(final String key, final String value) throws Exception {
        OrderServer.onlineConfig().put(key, value);
        Yodo1OnlineConfig.getInstance().init(game, GameActivity.APP_KEY);
        // Polls for up to 5000 ms. With the default empty string, an unfetched key never matches a
        // non-empty value; an empty value, however, would pass at once without waiting for the
        // fetch.
        TestSupport.waitFor(key, () -> value.equals(Yodo1OnlineConfig.getInstance().getConfigParam(key, "")), 5000);
    }

    private void clickGuestDialog(String button) {
        // Takes the most recently shown dialog and requires it to still be open, so a leftover
        // dialog that was already dismissed fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(RR.id(game, button)).performClick();
    }

    @Test
    public void guestAboveTheConvertPriceSeesTheGuestDialog() throws Exception {
        // gold_60 costs 6.0, which is above the limit of 5, so the guest is stopped by the dialog.
        config("Drateno_GuestConvertMaxPrice", "5");
        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        // Confirm opens the account screen with the guest-convert flag set and leaves the purchase
        // unanswered.
        clickGuestDialog("drateno_dialog_guest_confirm");
        Intent convert = shadowOf(game).getNextStartedActivity();
        assertEquals(Yodo1AccountActivity.class.getName(), convert.getComponent().getClassName());
        assertTrue(convert.getBooleanExtra("drateno_account_guest_convert_pay", false));
        assertTrue(rec.of("purchased").isEmpty());

        // Cancel goes on to pay as a guest...
        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        clickGuestDialog("drateno_dialog_guest_cancel");
        // Cancel lets the order go on to the server, where its status is 0.
        TestSupport.waitFor("the channel's answer", () -> rec.of("purchased").size() == 1, 10000);
        assertEquals(0, OrderServer.orderStatus(rec.last("purchased").orderId));

        // ...unless the convert is forced: then it is a cancel with no order.
        config("Drateno_GuestConvertForce", "true");
        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        clickGuestDialog("drateno_dialog_guest_cancel");
        // This is checked without waiting: the forced cancel is answered at once with code 2 and
        // an empty order id, which brings the count to two.
        assertEquals(2, rec.of("purchased").size());
        assertEquals(2, rec.last("purchased").code);
        assertEquals("", rec.last("purchased").orderId);
    }

    @Test
    public void playerAboveTheRealNamePriceIsSentToNameVerificationThenRefusedForADay() throws Exception {
        // Logs in through the Sandbox pay channel; the callback saves the returned message as the
        // user info, and the test then waits for isLogin.
        Yodo1AccountHelper.getInstance().loginByPayChannel(game, false, "Sandbox", "quiet",
                (code, msg) -> Yodo1AccountHelper.getInstance().saveUserInfoForOps(game, LoginType.Channel, msg));
        TestSupport.waitFor("the login", Yodo1UserCenter::isLogin, 5000);
        config("Drateno_RealNameVerified", "true");
        config("Drateno_RealNameMaxPrice", "5");

        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        // Above the real-name limit of 5, the first pay opens the account screen with the
        // name-verified flag instead of charging.
        Intent verify = shadowOf(game).getNextStartedActivity();
        assertEquals(Yodo1AccountActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("drateno_account_nameverified_pay", false));
        // The screen notes when it was shown; within 24 h pay refuses instead of showing it again.
        Robolectric.buildActivity(Yodo1AccountActivity.class, verify).setup();
        pay.pay(game, CHANNEL, "gold_60", 0, "", true);
        assertEquals(205, rec.last("purchased").code);
        // getNextStartedActivity consumes each intent it returns, so null here means the second
        // pay started nothing new.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
