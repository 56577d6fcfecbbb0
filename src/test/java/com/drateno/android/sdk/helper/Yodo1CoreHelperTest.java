/*
 * Checks, under Robolectric, what starting the example game sets up and how the game's activity
 * lifecycle reaches the SDK. The first test launches the game and reads back what start-up left in
 * singletons: the builder's application, channel and SDK fields, the channel adapters in
 * registration order, the share adapter, the first analytics event and the default
 * uncaught-exception handler. The second test takes one game through an activity result, a crash,
 * then pause, stop and destroy. It then runs two overlapping games, checking what Yodo1CoreHelper
 * and Yodo1Builder hold after each step. The steps in each test must run in order, because each
 * one reads state the step before left behind.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drateno.TestSupport;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.bugly.Yodo1ExceptionHandler;
import com.drateno.example.GameActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.share.ShareAdapterDrateno;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.sensorsdata.analytics.android.minisdk.Yodo1SensorsDataAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Yodo1CoreHelperTest {

    @Test
    public void startUpFillsTheBuilderAndStartsEachPartOnce() {
        // Launching runs the SDK start-up, and every assertion below reads singletons it filled
        // in.
        TestSupport.launchGame();
        Application app = RuntimeEnvironment.getApplication();
        Yodo1Builder builder = Yodo1Builder.getInstance();
        assertSame(app, builder.getApplication());
        assertEquals("Sandbox", builder.getChannelCode());
        assertEquals("Sandbox", builder.getPublishChannelCode());
        assertEquals("drateno_game_sdk", builder.getSDKTyoe());
        assertEquals("1.0.0", builder.getSDKVersion());

        Map<String, ChannelAdapterBase> adapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // Comparing against a list makes the map's key order part of the check: the adapters must
        // come back in the order Sandbox, ALIPAY, WECHAT.
        assertEquals(Arrays.asList("Sandbox", "ALIPAY", "WECHAT"), new ArrayList<>(adapters.keySet()));
        ChannelAdapterBase sandbox = adapters.get("Sandbox");
        // A second initChannelAdapters call must keep the existing Sandbox adapter; the
        // same-instance check after it is what shows each part starts only once.
        ChannelAdapterFactory.getInstance().initChannelAdapters(app);
        assertSame(sandbox, ChannelAdapterFactory.getInstance().getChannelAdapter("Sandbox"));
        assertTrue(Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno") instanceof ShareAdapterDrateno);

        // optString gives an empty string when the field is missing, so a startup event without a
        // name fails as a mismatch rather than as an exception.
        assertEquals("startup", Yodo1SensorsDataAPI.sharedInstance().getEvents().get(0).optString("event"));
        assertSame(Yodo1ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void lifecycleReachesTheHelpersAndTheCrashReport() throws Exception {
        ActivityController<GameActivity> controller = TestSupport.launchGame();
        GameActivity activity = controller.get();
        // launchGame leaves the activity resumed, so the helper reports foreground and the builder
        // holds this activity.
        assertTrue(Yodo1CoreHelper.getInstance().isForeground());
        assertSame(activity, Yodo1Builder.getInstance().getActivity());

        final List<Integer> codes = new ArrayList<>();
        Yodo1PayHelper.getInstance().init(activity, new RecordingListener(codes));
        // An activity result with request code 8018 and result code 0 goes through the core helper
        // to the pay helper, which answers the purchase listener with code 2.
        Yodo1CoreHelper.getInstance().onActivityResult(activity, 8018, 0, null);
        assertEquals(Arrays.asList(2), codes);

        // onResume's super properties stand in the report an uncaught exception writes.
        final List<Throwable> handedOn = new ArrayList<>();
        // The recorder must be the default before initSdk runs. The check that it received the
        // crash shows that the SDK's handler passes a crash on to whatever handler was default at
        // init, so the test run itself does not end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        Yodo1ExceptionHandler.getInstance().initSdk(activity.getApplication());
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Arrays.asList(crash), handedOn);
        // Reports are written to the drateno_crash folder under the files dir; reading reports[0]
        // throws if no report was written.
        File[] reports = new File(activity.getFilesDir(), "drateno_crash").listFiles();
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report, report.contains("channel: Sandbox"));
        assertTrue(report, report.contains("SdkInfo: drateno_game_sdk,1.0.0"));
        assertTrue(report, report.contains("AnalyticsInfo: {}"));
        assertTrue(report, report.contains("ChannelsInfo: {\"Sandbox\":"));
        assertTrue(report, report.contains("java.lang.RuntimeException: boom"));

        // Pausing and stopping are enough for the helper to report background.
        controller.pause().stop();
        assertFalse(Yodo1CoreHelper.getInstance().isForeground());
        controller.destroy();
        assertNull(Yodo1Builder.getInstance().getActivity());

        // An older screen going away leaves the newer one in front the SDK's activity.
        ActivityController<GameActivity> older = Robolectric.buildActivity(GameActivity.class).setup();
        // The newer game is set up last, so it is the most recently resumed screen when the older
        // one is destroyed.
        GameActivity newer = Robolectric.buildActivity(GameActivity.class).setup().get();
        older.pause().stop().destroy();
        assertSame(newer, Yodo1Builder.getInstance().getActivity());
    }

    /**
     * Keeps only the codes passed to purchased; the other callbacks do nothing, since only the pay
     * answer is checked.
     */
    private static class RecordingListener implements Yodo1PurchaseListener {
        private final List<Integer> codes;

        RecordingListener(List<Integer> codes) {
            this.codes = codes;
        }

        @Override
        public void purchased(int code, String orderId, ProductData productData, PayType payType) {
            codes.add(code);
        }

        @Override
        public void queryProductInfo(int code, List<ProductData> products) {
        }

        @Override
        public void queryMissOrder(int code, List<ProductData> products) {
        }

        @Override
        public void restorePurchased(int code, List<ProductData> products) {
        }

        @Override
        public void inAppVerifyPurchased(int code, List<ProductData> products) {
        }

        @Override
        public void querySubscriptions(int code, long serverTime, List<ProductData> products) {
        }
    }
}
