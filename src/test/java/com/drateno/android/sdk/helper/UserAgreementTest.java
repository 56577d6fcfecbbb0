/*
 * Checks Yodo1CoreHelper.queryUserAgreementHasUpdate against the consent data served by
 * OrderServer. An update is reported once for each new term_version and not again for a version
 * already seen, and nothing is reported while open_switch is false. With the server stopped,
 * Yodo1UIHelper.getOnlineUserConsent reports the switch off with empty strings.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.TestSupport;
import com.drateno.example.GameActivity;
import com.drateno.standin.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** queryUserAgreementHasUpdate against the stand-in server's consent. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {
    private GameActivity game;

    private boolean query() {
        // The one-element array lets the lambda set the answer. null means it has not arrived yet.
        final Boolean[] update = {null};
        Yodo1CoreHelper.getInstance().queryUserAgreementHasUpdate(game, (hasUpdate, limitAge, term, privacy) -> update[0] = hasUpdate);
        TestSupport.waitFor("the agreement answer", () -> update[0] != null, 5000);
        return update[0];
    }

    @Test
    public void updateIsReportedOncePerServerVersion() throws Exception {
        game = TestSupport.launchGame().get();
        assertTrue(query());
        // The first query reports the update and the second does not, so the version seen is
        // remembered between calls.
        assertFalse(query());
        // Raising term_version makes the next query report an update again.
        OrderServer.consent().put("term_version", "2");
        assertTrue(query());
        assertFalse(query());
        // A new version with the switch off still reports no update.
        OrderServer.consent().put("term_version", "3").put("open_switch", false);
        assertFalse(query());

        // Server down: the switch is reported off with empty values.
        OrderServer.consent().put("open_switch", true);
        OrderServer.stop();
        final Object[] got = {null, null};
        Yodo1UIHelper.getInstance().getOnlineUserConsent(GameActivity.APP_KEY, game,
                (open, age, limitAge, term, termVersion, privacy, privacyVersion) -> {
                    got[0] = open;
                    // Joins the four strings, so a single empty check shows that all of them are
                    // empty.
                    got[1] = term + termVersion + privacy + privacyVersion;
                });
        TestSupport.waitFor("the consent failure", () -> got[0] != null, 5000);
        assertEquals(false, got[0]);
        assertEquals("", got[1]);
    }
}
