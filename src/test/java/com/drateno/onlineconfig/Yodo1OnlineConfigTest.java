/*
 * Checks that launching the game fetches the online config from OrderServer. The test waits for a
 * key the server serves, then reads a fallback value, the price limits derived by
 * YOnlineConfigUtils, the copy kept in shared preferences and the update broadcast.
 */
package com.drateno.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drateno.TestSupport;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OnlineConfigTest {

    @Test
    public void initSdkFetchesTheOnlineConfig() throws Exception {
        // Set before the launch so that the first fetch already includes it.
        OrderServer.onlineConfig().put("Drateno_RealNameMaxPrice", "12.5");
        TestSupport.launchGame();
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        TestSupport.waitFor("the online config", () -> "30".equals(config.getConfigParam("Platform_AdsRefreshInterval", "")), 10000);

        assertEquals("fallback", config.getConfigParam("no_such_key", "fallback"));
        assertEquals(12.5, YOnlineConfigUtils.maxPriceforNameVerified(), 0);
        // No guest-convert price is set, so the limit is Double.MAX_VALUE and no price reaches it.
        assertEquals(Double.MAX_VALUE, YOnlineConfigUtils.maxPriceForGuestConvert(), 0);
        assertFalse(YOnlineConfigUtils.isTrunOnNameVerified());

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Yodo1SharedPreferences.getString(app, "drateno_online_config").contains("Platform_BannerAd"));
        // The update broadcast must be limited to the app's own package.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Yodo1OnlineConfig.ACTION_CONFIG_UPDATED.equals(i.getAction())
                && app.getPackageName().equals(i.getPackage())));
    }
}
