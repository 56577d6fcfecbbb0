/*
 * Runs the Toutiao ad adapter's rewarded video, interstitial, banner and splash formats inside a
 * launched example game, with an AdRecorder catching every callback. Each test checks the order of
 * those callbacks with take, which returns them joined by commas and starts a new batch, so each
 * assertion covers only the steps since the previous take. Online-config ids are removed with
 * AdRecorder.drop before launch to make init or load fail, and an @After hook puts AdRecorder back
 * in its restored state between tests.
 */
package com.drateno.advert.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.TestSupport;
import com.drateno.example.GameActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Toutiao adapter's formats, run from the example game against the stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdvertAdaptertoutiaoTest {

    @After
    public void restore() throws Exception {
        // Runs after every test, including those that dropped ids, so the next test starts from
        // the restored state.
        AdRecorder.restore();
    }

    @Test
    public void everyFormatReachesTheGame() {
        // The game is launched before the adapter is built, because every adapter call below needs
        // the running activity.
        GameActivity game = AdRecorder.launch();
        AdRecorder rec = new AdRecorder();
        AdvertAdaptertoutiao tt = new AdvertAdaptertoutiao();
        tt.initSdk(game, rec);
        // Checks initSdk alone and empties the recorder, so the next assertion covers only the
        // video steps.
        assertEquals("init Toutiao", rec.take());

        // Rewarded video: not shown before a load; once shown it is gone.
        tt.showVideoAdvert(game, rec);
        // The video is set up only after an unloaded show, so the recorder first logs that early
        // show's error.
        tt.initVideoAd(game, rec);
        tt.reloadVideoAdvert(game, rec);
        TestSupport.idle();
        // TestSupport.idle lets the load finish on the main looper before isLoaded is read.
        assertTrue(tt.videoAdvertIsLoaded(game));
        tt.showVideoAdvert(game, rec);
        // One show uses up the loaded video, so isLoaded turns false right after it.
        assertFalse(tt.videoAdvertIsLoaded(game));
        TestSupport.idle();
        // Reads in order: the early show's error, the video init, the load, then the three
        // callbacks from the one show.
        assertEquals("error 2,init Toutiao,loaded,event 4,event 5,event 0", rec.take());

        // Full-screen video interstitial.
        tt.showIntersititalAdvert(game, rec);
        tt.initInterstitialAd(game, rec);
        tt.reloadInterstitialAdvert(game, rec);
        TestSupport.idle();
        assertTrue(tt.interstitialAdvertIsLoaded(game));
        tt.showIntersititalAdvert(game, rec);
        TestSupport.idle();
        // Has the same shape as the video sequence, but one show of the interstitial gives two
        // callbacks instead of three.
        assertEquals("error 2,init Toutiao,loaded,event 4,event 0", rec.take());

        // Banner: init answers at once; the view reports its show when put on screen.
        FrameLayout content = game.findViewById(android.R.id.content);
        tt.initBannerAd(game, rec);
        TestSupport.idle();
        // hasLoadBanner is true after init and an idle, with no reload call needed.
        assertTrue(tt.hasLoadBanner());
        tt.showBanner(game, rec);
        TestSupport.idle();
        // The banner is taken to be the content frame's last child, the view showBanner just
        // added.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // hideBanner takes the view off screen but keeps it, so hasLoadBanner stays true and a
        // later show can reuse the same view.
        tt.hideBanner(game);
        assertNull(banner.getParent());
        assertTrue(tt.hasLoadBanner());
        tt.showBanner(game, rec);
        TestSupport.idle();
        // The second show puts the same view object back into the content frame.
        assertSame(content, banner.getParent());
        tt.removeBanner(game);
        assertNull(banner.getParent());
        // removeBanner detaches the view and also clears the loaded state, unlike hideBanner.
        assertFalse(tt.hasLoadBanner());
        // The two identical events are the two shows of one banner view.
        assertEquals("init Toutiao,event 4,event 4", rec.take());

        // Splash last: it takes the whole window, shows, then times over.
        tt.showSplashAdvert(game, rec);
        TestSupport.idle();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // After the splash shows, the decor view has exactly one child left.
        assertEquals(1, decor.getChildCount());
        // Moves the main looper's clock three seconds forward so the splash's timer runs out and
        // its closing callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("event 4,event 0", rec.take());
    }

    @Test
    public void aFailedVideoLoadLetsTheNextReloadLoad() throws Exception {
        // With this id removed before launch, the video's init and load both fail.
        AdRecorder.drop("ad_toutiao_video_id");
        GameActivity game = AdRecorder.launch();
        AdRecorder rec = new AdRecorder();
        AdvertAdaptertoutiao tt = new AdvertAdaptertoutiao();
        tt.initSdk(game, rec);
        tt.initVideoAd(game, rec);
        tt.reloadVideoAdvert(game, rec);
        TestSupport.idle();
        // The load is still tried after the failed init and logs its own failure code.
        assertEquals("init Toutiao,init failed 5,load failed 6", rec.take());

        // Restores the ids and re-initialises the online config, waiting for it, so that the same
        // adapter object can be retried without being rebuilt.
        AdRecorder.restore();
        Yodo1OnlineConfig.getInstance().init(game, GameActivity.APP_KEY);
        AdRecorder.awaitConfig();
        tt.initVideoAd(game, rec);
        tt.reloadVideoAdvert(game, rec);
        TestSupport.idle();
        // The retry needs no new initSdk; a fresh initVideoAd and reload are enough to load.
        assertEquals("init Toutiao,loaded", rec.take());
    }

    @Test
    public void missingIdsFailTheirInitWithFive() throws Exception {
        // Drops both the app id and the interstitial id, so the SDK init and the interstitial init
        // each fail.
        AdRecorder.drop("ad_toutiao_appid");
        AdRecorder.drop("ad_toutiao_fullscreenvideo_id");
        GameActivity game = AdRecorder.launch();
        AdRecorder rec = new AdRecorder();
        AdvertAdaptertoutiao tt = new AdvertAdaptertoutiao();
        tt.initSdk(game, rec);
        tt.initInterstitialAd(game, rec);
        // Each failed init reports code 5 once, and nothing is logged for a load.
        assertEquals("init failed 5,init failed 5", rec.take());
    }
}
