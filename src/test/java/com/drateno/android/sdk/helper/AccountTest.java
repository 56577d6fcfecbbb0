/*
 * Tests guest conversion, the quiet channel login and the played-time clock with
 * Yodo1AccountHelper and Yodo1UserCenter in a launched example game. Login state is set by handing
 * a server JSON answer to saveUserInfoForOps, and it is restored by onCreateApplication from what
 * was stored. Results that arrive asynchronously are awaited with TestSupport.waitFor.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drateno.TestSupport;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.example.GameActivity;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account parts: guest convert, the quiet channel login, the play-time clock. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void guestConvertStoresTheFlagAndLogsThePlayerIn() {
        GameActivity game = TestSupport.launchGame().get();
        // A newly launched game starts with a guest user, which is what the convert flow needs.
        assertTrue(Yodo1AccountHelper.getInstance().isGuest());
        // This extra opens the account screen in guest-convert mode.
        Intent intent = new Intent(game, Yodo1AccountActivity.class).putExtra("drateno_account_guest_convert_pay", true);
        Yodo1AccountActivity screen = Robolectric.buildActivity(Yodo1AccountActivity.class, intent).setup().get();

        // Reuses the form helper from NameVerificationTest to fill both fields and press submit.
        NameVerificationTest.submit(screen, "hero", "secret");
        TestSupport.waitFor("the screen to finish", screen::isFinishing, 5000);
        // A successful convert stores the convert flag, leaves guest mode, and takes the typed
        // name as the nickname.
        assertTrue(Yodo1SharedPreferences.getBoolean(screen, "drateno_account_guest_isconvert"));
        assertFalse(Yodo1AccountHelper.getInstance().isGuest());
        assertEquals("hero", Yodo1UserCenter.getUser().getNickName());
    }

    @Test
    public void channelLoginIsSavedAndRestored() throws Exception {
        GameActivity game = TestSupport.launchGame().get();
        Yodo1AccountHelper account = Yodo1AccountHelper.getInstance();
        // An error answer (error_code 2) handed to saveUserInfoForOps does not log the player in.
        account.saveUserInfoForOps(game, LoginType.Channel, "{\"error_code\":2,\"error_msg\":\"bad sign\"}");
        assertFalse(Yodo1UserCenter.isLogin());

        final Object[] got = {null, null};
        // The callback's msg is the server's JSON answer, which is fed to saveUserInfoForOps below
        // to log in.
        account.loginByPayChannel(game, false, "Sandbox", "quiet", (code, msg) -> {
            got[0] = code;
            got[1] = msg;
        });
        TestSupport.waitFor("the login answer", () -> got[0] != null, 5000);
        assertEquals(Yodo1OpsCallback.ResultCode.Success, got[0]);
        account.saveUserInfoForOps(game, LoginType.Channel, (String) got[1]);
        assertTrue(Yodo1UserCenter.isLogin());
        String playerId = new JSONObject((String) got[1]).getJSONObject("data").getString("player_id");
        assertEquals(playerId, Yodo1UserCenter.getUser().getPlayerId());
        // The saved login also sets the player id on Yodo1ImpubicProtectHelper.
        assertEquals(playerId, Yodo1ImpubicProtectHelper.getInstance().getPlayerId());

        // The next start of the app restores the stored player.
        Yodo1UserCenter.getUser().setIsLogin(false);
        account.onCreateApplication(game.getApplication());
        assertTrue(Yodo1UserCenter.isLogin());
        assertEquals(playerId, Yodo1UserCenter.getUser().getPlayerId());
    }

    @Test
    public void onStopStoresThePlayedTime() throws Exception {
        ActivityController<GameActivity> controller = TestSupport.launchGame();
        // Sleeps so that at least 50 ms are counted before stop.
        Thread.sleep(50);
        controller.pause().stop();
        // The played time is stored under a key that ends with the current player id.
        String key = "drateno_played_time_" + Yodo1ImpubicProtectHelper.getInstance().getPlayerId();
        assertTrue(Yodo1SharedPreferences.getLong(controller.get(), key) >= 50);
    }
}
