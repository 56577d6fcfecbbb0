/*
 * Checks the real-name flow when the online config turns on name verification and sets -1 as the
 * price limit. After the quiet channel login, init opens Yodo1AccountActivity with the
 * name-verification extras. The form is then driven with the submit helper through an empty field,
 * a refused pair and an accepted pair. Once the verified flag is stored, a channel pay gets an
 * answer without reopening the account screen. The submit and message helpers are also used by
 * AccountTest.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.TestSupport;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.example.GameActivity;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * A fresh online config with name verification on opens the name form at init; once
 * verified, a player passes pay's real-name gate.
 */
@RunWith(RobolectricTestRunner.class)
public class NameVerificationTest {

    /**
     * Fills the two form fields by their resource names and presses submit. Shared with
     * AccountTest.
     */
    static void submit(Activity screen, String first, String second) {
        ((EditText) screen.findViewById(RR.id(screen, "drateno_account_first"))).setText(first);
        ((EditText) screen.findViewById(RR.id(screen, "drateno_account_second"))).setText(second);
        // performClick runs the submit handler on the spot, and any network answer comes later.
        screen.findViewById(RR.id(screen, "drateno_account_submit")).performClick();
    }

    static String message(Activity screen) {
        return ((TextView) screen.findViewById(RR.id(screen, "drateno_account_message"))).getText().toString();
    }

    @Test
    public void nameFormOpensAtInitAndStoresTheVerifiedFlag() throws Exception {
        // These keys must be set before launch, because init reads the online config.
        OrderServer.onlineConfig().put("Drateno_NameVerified", "true")
                .put("Drateno_RealNameVerified", "true").put("Drateno_RealNameMaxPrice", "-1");
        GameActivity game = TestSupport.launchGame().get();
        Yodo1AccountHelper account = Yodo1AccountHelper.getInstance();
        // Saving the login's answer inside the callback is what sets the logged-in state awaited
        // next.
        account.loginByPayChannel(game, false, "Sandbox", "quiet",
                (code, msg) -> account.saveUserInfoForOps(game, LoginType.Channel, msg));
        TestSupport.waitFor("the login", Yodo1UserCenter::isLogin, 5000);
        ShadowActivity shadow = shadowOf(game);
        // The account screen is started asynchronously after login, so the test polls until the
        // shadow shows a started activity.
        TestSupport.waitFor("the account screen", () -> shadow.peekNextStartedActivity() != null, 5000);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Yodo1AccountActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("drateno_account_nameverified", false));
        // Both extras are set, the second marking that this form was opened from init.
        assertTrue(intent.getBooleanExtra("drateno_account_nameverified_init", false));

        Yodo1AccountActivity screen = Robolectric.buildActivity(Yodo1AccountActivity.class, intent).setup().get();
        // Opening the form records a nameverified time greater than 0.
        assertTrue(Yodo1SharedPreferences.getLong(screen, "drateno_account_nameverified_time") > 0);

        // A second field holding only a space counts as empty and shows the local empty-field
        // message with no network call.
        submit(screen, "张三", " ");
        TestSupport.idle();
        assertEquals(RR.stringTo(screen, "drateno_string_account_empty_field"), message(screen));

        submit(screen, "张三", "12345");
        // A value the server refuses shows the server's message and leaves the verified flag
        // unset.
        TestSupport.waitFor("the server's no", () -> message(screen).equals("name or id number refused"), 5000);
        assertFalse(Yodo1SharedPreferences.getBoolean(screen, "drateno_account_nameverified"));

        // The accepted pair finishes the screen and stores the verified flag as true.
        submit(screen, "张三", "11010519491231002X");
        TestSupport.waitFor("the screen to finish", screen::isFinishing, 5000);
        assertTrue(Yodo1SharedPreferences.getBoolean(screen, "drateno_account_nameverified"));

        // Past the gate: the (unpaid) channel answers, no account screen opens.
        PurchaseRecorder rec = new PurchaseRecorder();
        Yodo1PayHelper.getInstance().init(game, rec);
        // Pays through the channel type only. The boolean argument is passed as true.
        Yodo1PayHelper.getInstance().pay(game, Arrays.asList(PayType.channel), "gold_60", 0, "", true);
        TestSupport.waitFor("the channel's answer", () -> rec.last("purchased") != null, 10000);
        // The channel answers with code 2, and since the gate is passed, no account activity is
        // started.
        assertEquals(2, rec.last("purchased").code);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
