/*
 * Drives the gdt ad adapter from the example game and compares, for each format, the comma-joined
 * callbacks that AdRecorder collects. Each take() clears the record, so each assertion covers only
 * the calls made since the last one. Delayed work runs through idle() or idleFor(). The ad ids
 * come from the online config the server hands out, and drop() edits that config.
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
import android.widget.FrameLayout;

import com.drateno.TestSupport;
import com.drateno.example.GameActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.qq.e.ads.banner.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The gdt adapter's formats, run from the example game against the stand-in SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdvertAdaptergdtTest {

    /**
     * drop() edits the server's shared config in place, so each test puts it back afterwards.
     */
    @After
    public void restore() throws Exception {
        AdRecorder.restore();
    }

    /**
     * Advances the main looper's clock and runs the tasks that fall due, which drives the
     * 30-minute expiry and the splash timer below.
     */
    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void everyFormatReachesTheGame() throws Exception {
        GameActivity game = AdRecorder.launch();
        AdRecorder rec = new AdRecorder();
        AdvertAdaptergdt gdt = new AdvertAdaptergdt();
        gdt.initSdk(game, rec);
        assertEquals("init gdt", rec.take());

        // Native interstitial: nothing to show before a load; a load renders at show time.
        gdt.initInterstitialAd(game, rec);
        // A show before any load reports error 3 straight away, which is why "error 3" precedes
        // "loaded" in the record.
        gdt.showIntersititalAdvert(game, rec);
        gdt.reloadInterstitialAdvert(game, rec);
        TestSupport.idle();
        assertTrue(gdt.interstitialAdvertIsLoaded(game));
        gdt.showIntersititalAdvert(game, rec);
        // A show uses up the loaded ad, so the flag turns false at once. The show's events 4 and 0
        // only arrive on the next idle.
        assertFalse(gdt.interstitialAdvertIsLoaded(game));
        TestSupport.idle();
        assertEquals("init gdt,error 3,loaded,event 4,event 0", rec.take());

        // Without the native id the unified interstitial takes over.
        AdRecorder.drop("ad_gdt_interstitial_id");
        // Fetches the online config again so the adapter sees the edited sections, and awaitConfig
        // waits for it.
        Yodo1OnlineConfig.getInstance().init(game, GameActivity.APP_KEY);
        AdRecorder.awaitConfig();
        AdvertAdaptergdt unified = new AdvertAdaptergdt();
        unified.initInterstitialAd(game, rec);
        unified.reloadInterstitialAdvert(game, rec);
        TestSupport.idle();
        unified.showIntersititalAdvert(game, rec);
        TestSupport.idle();
        // The fresh adapter's first interstitial init also reports "init gdt", because its SDK
        // init has not run yet.
        assertEquals("init gdt,loaded,event 4,event 0", rec.take());
        // After the activity's destroy it is built again for the next one.
        unified.onDestroy(game);
        // After onDestroy the same init, reload and show sequence yields the same record again.
        unified.initInterstitialAd(game, rec);
        unified.reloadInterstitialAdvert(game, rec);
        TestSupport.idle();
        unified.showIntersititalAdvert(game, rec);
        TestSupport.idle();
        assertEquals("init gdt,loaded,event 4,event 0", rec.take());

        // Rewarded video: shown once (a second show meanwhile is refused), then it must be
        // reloaded; a loaded ad expires after 30 minutes.
        gdt.showVideoAdvert(game, rec);
        gdt.initVideoAd(game, rec);
        gdt.reloadVideoAdvert(game, rec);
        TestSupport.idle();
        assertTrue(gdt.videoAdvertIsLoaded(game));
        gdt.showVideoAdvert(game, rec);
        gdt.showVideoAdvert(game, rec);
        TestSupport.idle();
        gdt.showVideoAdvert(game, rec);
        // The trace reads as follows: a show before init gives error 2; init and reload give "init
        // gdt" and "loaded"; the second show in a row gives error 2 before the first show's events
        // 4, 5 and 0 arrive on idle; a show after close gives error 2.
        assertEquals("error 2,init gdt,loaded,error 2,event 4,event 5,event 0,error 2", rec.take());
        gdt.reloadVideoAdvert(game, rec);
        // Thirty minutes of looper time expire the freshly loaded ad, so the show after it gets
        // error 2.
        idleFor(Duration.ofMinutes(30));
        gdt.showVideoAdvert(game, rec);
        assertEquals("loaded,error 2", rec.take());

        // Splash: present, then dismissed after Platform_SplashAdShowTime seconds.
        FrameLayout content = game.findViewById(android.R.id.content);
        int children = content.getChildCount();
        gdt.showSplashAdvert(game, rec);
        TestSupport.idle();
        // The splash view is added to the activity's content frame as exactly one extra child.
        assertEquals(children + 1, content.getChildCount());
        idleFor(Duration.ofSeconds(3));
        // After 3 seconds of looper time the splash view is gone and the child count is back to
        // its earlier value.
        assertEquals(children, content.getChildCount());
        assertEquals("event 4,event 0", rec.take());

        // Banner: shown bottom centre by default, re-aligned in place, hidden, removed.
        gdt.initBannerAd(game, rec);
        TestSupport.idle();
        assertTrue(gdt.hasLoadBanner());
        gdt.showBanner(game, rec);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof BannerView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The align value 9 yields TOP|LEFT. The next show moves the same view in place and does
        // not add a second one.
        gdt.setBannerAlign(game, 9);
        gdt.showBanner(game, rec);
        assertEquals(children + 1, content.getChildCount());
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Hiding only detaches the view; the banner stays loaded, so the next show re-attaches the
        // same object.
        gdt.hideBanner(game);
        assertNull(banner.getParent());
        assertTrue(gdt.hasLoadBanner());
        gdt.showBanner(game, rec);
        assertSame(content, banner.getParent());
        gdt.removeBanner(game);
        assertNull(banner.getParent());
        // Removing both detaches the view and clears the loaded state. The following show
        // therefore gives error 0 until initBannerAd loads a new banner.
        assertFalse(gdt.hasLoadBanner());
        gdt.showBanner(game, rec);
        gdt.initBannerAd(game, rec);
        TestSupport.idle();
        gdt.showBanner(game, rec);
        // The record holds three shows, the refused show after removal, then the new init and its
        // show.
        assertEquals("init gdt,event 4,event 4,event 4,error 0,init gdt,event 4", rec.take());
    }

    @Test
    public void missingIdsFailTheirInitWithFive() throws Exception {
        // The ids are dropped before launch, so the config the game first fetches already lacks
        // them.
        AdRecorder.drop("ad_gdt_app_id");
        AdRecorder.drop("ad_gdt_video_id");
        GameActivity game = AdRecorder.launch();
        AdRecorder rec = new AdRecorder();
        AdvertAdaptergdt gdt = new AdvertAdaptergdt();
        gdt.initSdk(game, rec);
        gdt.initVideoAd(game, rec);
        gdt.showSplashAdvert(game, rec);
        // The missing app id fails the SDK init and the missing video id fails the video init,
        // each with 5. The splash show, without the app id, reports error 5.
        assertEquals("init failed 5,init failed 5,error 5", rec.take());
    }
}
