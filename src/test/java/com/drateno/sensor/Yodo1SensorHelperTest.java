/*
 * Checks the analytics start-up and the calls that Yodo1SensorHelper passes through. These cover
 * debug mode, the server URL and super properties taken from the SDK build, and a single startup
 * event. The test then covers login and logout, a stable anonymous id, profile values, and which
 * track calls record an event.
 */
package com.drateno.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.drateno.TestSupport;
import com.sensorsdata.analytics.android.minisdk.Yodo1SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1SensorHelperTest {

    @Test
    public void startUpInitialisesAnalyticsOnceAndTheCallsReachIt() throws Exception {
        TestSupport.launchGame();
        Yodo1SensorsDataAPI api = Yodo1SensorsDataAPI.sharedInstance();
        assertEquals(Yodo1SensorsDataAPI.DebugMode.DEBUG_OFF, api.getDebugMode());
        assertEquals("https://analytics-sink.example/sa?project=production&token=YOUR_SENSORS_TOKEN", api.getServerUrl());
        JSONObject superProperties = api.getSuperProperties();
        assertEquals("com.drateno.android.sdk", superProperties.getString("gameBundleId"));
        assertEquals("drateno_game_sdk", superProperties.getString("sdkType"));
        assertEquals("1.0.0", superProperties.getString("sdkVersion"));
        assertEquals("Sandbox", superProperties.getString("publishChannelCode"));
        Yodo1SensorHelper helper = Yodo1SensorHelper.getInstance();
        // A second init must not add another startup event, so the list still holds one.
        helper.init(RuntimeEnvironment.getApplication());
        List<JSONObject> events = api.getEvents();
        assertEquals(1, events.size());
        assertEquals("startup", events.get(0).getString("event"));
        assertFalse(events.get(0).getJSONObject("properties").getString("startTime").isEmpty());

        helper.login("player-7");
        assertEquals("player-7", helper.getLoginId());
        helper.loginOut();
        // loginOut clears the login id in the analytics API itself.
        assertNull(Yodo1SensorsDataAPI.sharedInstance().getLoginId());
        String anonymousId = helper.getAnonymousId();
        assertFalse(anonymousId.isEmpty());
        // Two reads return the same anonymous id.
        assertEquals(anonymousId, helper.getAnonymousId());

        helper.profileSet(new JSONObject().put("level", 12));
        assertEquals(12, api.getProfile().getInt("level"));

        // An empty event name and null properties are both dropped: of these three calls only the
        // last is recorded, which makes two events in all.
        helper.track("", new JSONObject().put("a", 1));
        helper.track("level_up", null);
        helper.track("level_up", new JSONObject().put("level", 13));
        events = api.getEvents();
        assertEquals(2, events.size());
        JSONObject properties = events.get(1).getJSONObject("properties");
        assertEquals(13, properties.getInt("level"));
        // Super properties are merged into each tracked event's properties.
        assertEquals("Sandbox", properties.getString("publishChannelCode"));
    }
}
