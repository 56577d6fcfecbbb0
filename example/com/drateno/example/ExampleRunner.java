/*
 * Plays the example game from start to finish as one JUnit test under Robolectric. play starts the
 * order server and creates GameActivity, then calls step once per job in a fixed order. step runs
 * the job, then drives the main looper until GameActivity.printed has grown by the expected count
 * and has stopped growing. The order of the steps matters: the pay step stores the order id that
 * the order-server step queries. Activities the SDK started are listed at the end, before the
 * activity is torn down and the server is stopped.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.adapter.AdvertAdaptergdt;
import com.drateno.advert.adapter.AdvertAdaptertoutiao;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.standin.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Plays the example game: starts the stand-in order server, boots GameApplication and GameActivity
 * under Robolectric (Android's host here), runs each job once and drives the main looper until
 * the game has printed what each callback returned.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    /**
     * Lets a step's job throw checked exceptions, which Runnable cannot do.
     */
    private interface Job {
        void run() throws Exception;
    }

    private GameActivity game;

    @Test
    public void play() throws Exception {
        OrderServer.start();
        // setup() runs create, start, post-create, resume and visible, so GameActivity.onCreate
        // has already called initSDK at this point.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // With no job and no expected lines, this step only waits for a quiet spell, so whatever
        // onCreate started can settle before the config is read below.
        step("initSDK fetches the online config", () -> { }, 0);
        System.out.println("[game] online config Platform_AdsRefreshInterval = "
                + Yodo1OnlineConfig.getInstance().getConfigParam("Platform_AdsRefreshInterval", "absent"));
        step("user agreement", game::queryUserAgreement, 1);
        step("pay", game::buyGold, 2);
        step("order server", game::askOrderServer, 2);
        step("products, restore, subscriptions, in-app, missed orders", game::queryProducts, 5);
        step("share and poster", game::sharePoster, 2);
        step("analytics", game::trackLevel, 1);
        AdapterAdvertBase gdt = new AdvertAdaptergdt();
        AdapterAdvertBase toutiao = new AdvertAdaptertoutiao();
        step("gdt ads load", () -> game.loadAds(gdt), 6);
        step("gdt ads show", () -> game.showAds(gdt), 3);
        step("Toutiao ads load", () -> game.loadAds(toutiao), 6);
        step("Toutiao ads show", () -> game.showAds(toutiao), 2);

        // Expects no lines; the zero count only gives the config fetched again, and anything it
        // triggers, time to run.
        step("name verification switched on at the server", () -> {
            OrderServer.onlineConfig().put("Drateno_NameVerified", "true");
            Yodo1OnlineConfig.getInstance().init(game, GameActivity.APP_KEY);
        }, 0);
        Intent started;
        // Each call removes one recorded intent, so the loop lists every activity started during
        // the run and stops at null.
        while ((started = shadowOf(game).getNextStartedActivity()) != null) {
            System.out.println("[game] the SDK opened " + started.getComponent().getShortClassName() + " " + started.getExtras());
        }
        // Passes through GameActivity's onPause, onStop and onDestroy, which forward each call to
        // Yodo1CoreHelper.
        controller.pause().stop().destroy();
        System.out.println("[game] stopped and destroyed");
        OrderServer.stop();
    }

    /** Runs job, then idles the main looper (its clock too) until at least lines more are printed and a second passes quietly. */
    private void step(String name, Job job, int lines) throws Exception {
        System.out.println("[game] --- " + name);
        // Taken before the job runs, so lines the job prints synchronously count too: buyGold's
        // pay-types line is one of its two.
        int target = game.printed.size() + lines;
        job.run();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        int seen = game.printed.size();
        // Ends only when both hold: the count is reached, and 50 rounds in a row added nothing,
        // which is about one second of sleeps and five seconds of looper time.
        while (game.printed.size() < target || quiet < 50) {
            // Idling moves the looper's clock forward so delayed posts fire; the real sleep gives
            // the HTTP worker thread time to answer, because its results come back as posts to
            // this looper.
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = game.printed.size() == seen ? quiet + 1 : 0;
            seen = game.printed.size();
            // A wall-clock limit of 30 seconds; the message says how many lines were still short
            // of target.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + ": " + (target - seen) + " answers missing");
            }
        }
    }
}
