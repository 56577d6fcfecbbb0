/*
 * Runs the SDK under a plain Application that forwards no lifecycle calls to it. The first test
 * checks start-up when the current pid belongs to a secondary process. The second checks that the
 * analytics helper ignores calls until init, and then reads its debug mode and URL from the
 * manifest meta-data.
 */
package com.drateno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.bugly.Yodo1ExceptionHandler;
import com.drateno.sensor.Yodo1SensorHelper;
import com.sensorsdata.analytics.android.minisdk.Yodo1SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The SDK in an app that hasn't handed it its calls, or only from another process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Yodo1SdkBareApplicationTest {

    @Test
    public void startUpRunsOnlyInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers this test's own pid under the package name plus ":push", so a lookup of the
        // current process name does not equal the package name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        Yodo1CoreHelper.getInstance().onCreateApplication(app);
        // Start-up stops short of storing the Application in the builder when it is not in the
        // main process.
        assertNotSame(app, Yodo1Builder.getInstance().getApplication());
        // The crash handler is still installed as the default in a secondary process.
        assertSame(Yodo1ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void analyticsRefusesCallsBeforeInitAndTakesItsModeFromTheManifest() throws Exception {
        Yodo1SensorHelper helper = Yodo1SensorHelper.getInstance();
        helper.login("player-1");
        helper.track("level_up", new JSONObject());
        // Before init, login and track are dropped, so both ids stay "" and no shared analytics
        // instance exists.
        assertEquals("", helper.getLoginId());
        assertEquals("", helper.getAnonymousId());
        assertNull(Yodo1SensorsDataAPI.sharedInstance());

        Application app = RuntimeEnvironment.getApplication();
        // Edits the meta-data Robolectric holds for the package, so the helper's init reads the
        // debug switch and URL set here.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("Y_SDK_SENSORS_DEBUG_SWITCH", true);
        metaData.putString("Y_SDK_SENSORS_DEBUG_URL", "http://127.0.0.1:9/debug");
        helper.init(app);
        // The switch set to true selects DEBUG_AND_TRACK, and the meta-data URL becomes the server
        // URL.
        assertEquals(Yodo1SensorsDataAPI.DebugMode.DEBUG_AND_TRACK, Yodo1SensorsDataAPI.sharedInstance().getDebugMode());
        assertEquals("http://127.0.0.1:9/debug", Yodo1SensorsDataAPI.sharedInstance().getServerUrl());
    }
}
